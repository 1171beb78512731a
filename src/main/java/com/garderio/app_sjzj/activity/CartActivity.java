/*
 * Shows the shopping cart as a standalone screen: it embeds the ShoppingCartView instance in
 * ll_coll, makes that view's back control visible to close this screen, and broadcasts "refCart"
 * on each resume so listeners reload the cart.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.view.ShoppingCartView;

import self.androidbase.views.SelfLinearLayout;

public class CartActivity extends BaseActivity {

    private ShoppingCartView view;
    private SelfLinearLayout ll_back;
    private LinearLayout ll_coll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cart);
        ll_coll = (LinearLayout) findViewById(R.id.ll_coll);
        view = ShoppingCartView.getInstance(this);
        // The back control is looked up inside the cart view, not in this activity's layout.
        ll_back = (SelfLinearLayout) view.findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_coll.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every return to the foreground, including the first display right after
        // onCreate.
        sendBroadcast(new Intent("refCart"));
    }

    /**
     * Overrides of the base hooks are left empty; all setup happens in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }

    @Override
    public void onClick(View v) {

    }
}
