/*
 * Feeds a list view with one row per product of a shop. Each row shows the product's name, price,
 * rating, monthly sales, logo and the count already in the user's cart. Plus and minus buttons
 * first check login and whether the shop is open, then post to the add or subtract cart endpoint.
 * The reply updates both the product in the list and the row's count text, and a "refShopCart"
 * broadcast carries the new cart totals. On a successful add, a small image flies from the button
 * toward the cart icon on a layer laid over the whole window, and the shared isLoad flag lets only
 * one cart change run at a time.
 */
package com.garderio.app_sjzj.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.DetailsProductActivity;
import com.garderio.app_sjzj.activity.LoginActivity;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.HotProductInfo;
import com.garderio.app_sjzj.entity.ShoppingResultInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.BusinessTypeView;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are inflated with a null parent, and this annotation quiets the lint warning for that. The
 * list is kept as the caller's own reference, so clear() empties the caller's list too.
 */
@SuppressLint("InflateParams")
public class BusinessGoodAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<HotProductInfo> list;
	
	/**
	 * Cart icon whose window position is the flight target. When it is null the add animation is
	 * skipped, but the counts still update.
	 */
	private ImageView shopCart;
	/**
	 * A new image is made for each successful add, and only the latest one is held here.
	 */
	private ImageView buyImg;
	/**
	 * Overlay made for the newest animation. Each add builds a new one, and the end listener
	 * removes it.
	 */
	private ViewGroup anim_mask_layout;
	/**
	 * Shop state set by the host through setStateCode. Only "1" lets the user add, subtract or
	 * open product details, and until it is set every such tap is refused with a tip.
	 */
	private String stateCode;
	/**
	 * Gate for cart requests, shared by every row and both buttons. It is cleared when a request
	 * starts and set back in both the success and failure callbacks, so taps during a request are
	 * silently ignored.
	 */
	boolean isLoad=true;
	public BusinessGoodAdapter(Context context, List<HotProductInfo> list,
							   ImageView shopCart) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.shopCart = shopCart;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Empties the list and redraws only when there is something to remove. An already empty or
	 * null list triggers no refresh.
	 */
	public void clear() {
		if (list != null && list.size()>0) {
			list.clear();
			notifyDataSetChanged();
		}
	}


	public void setStateCode(String stateCode){
		this.stateCode=stateCode;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder mViewHolder;
		if (convertView == null
				|| convertView.getTag(2130903052 + position) == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_business_good,
					null);

			mViewHolder.good_title=(TextView) convertView.findViewById(R.id.good_title);
			mViewHolder.good_desc=(TextView) convertView.findViewById(R.id.good_desc);
			mViewHolder.good_price=(TextView) convertView.findViewById(R.id.good_price);
			mViewHolder.img_icon=(ImageView) convertView.findViewById(R.id.img_icon);
			mViewHolder.img_add_good=(ImageView) convertView.findViewById(R.id.img_add_good);
			mViewHolder.img_jian_good=(ImageView) convertView.findViewById(R.id.img_jian_good);
			mViewHolder.tv_good_num=(TextView) convertView.findViewById(R.id.tv_good_num);
			mViewHolder.tv_yue_count=(TextView)convertView.findViewById(R.id.tv_yue_count);
			mViewHolder.ll_item=(LinearLayout)convertView.findViewById(R.id.ll_item);
			mViewHolder.room_ratingbar=(RatingBar)convertView.findViewById(R.id.room_ratingbar);
			convertView.setTag(2130903052 + position);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag(2130903052 + position);
		}
		// Listeners are set again on each bind because a row view may be reused for another
		// position.
		convertView = bindData(position, convertView, mViewHolder);

		return convertView;
	}


	private View bindData(int position, View convertView, ViewHolder mViewHolder) {
		// The default image is set first, so a reused row never shows another product's logo while
		// the new one loads. It also stays when the product has no logo.
		mViewHolder.img_icon.setImageResource(R.drawable.img_def);

		mViewHolder.room_ratingbar.setRating(list.get(position).getScore());

		// A product with no monthly count yet shows no sales rather than "null".
		mViewHolder.tv_yue_count.setText(StringUtils.isEmpty(list.get(position).getSaleMonthCount()) ? "" : "已售"+list.get(position).getSaleMonthCount()+"件");
		   mViewHolder.good_title.setText(""+list.get(position).getTitle());
		   mViewHolder.tv_good_num.setText(""+list.get(position).getShoppingCartProdCount());
		   mViewHolder.good_price.setText("￥"+list.get(position).getSalePrice());
		Log.d("search123",list.get(position).toString());

		// The logo field holds a path that is appended to the base URL from AppConfig.
		if (!StringUtils.isEmpty(list.get(position).getLogo())) {
			ImageLoader.getInstance().displayImage(
					AppConfig.mainUrl + (list.get(position).getLogo()),
					mViewHolder.img_icon, AppUtils.image_display_options);

		}


		mViewHolder.img_add_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding needs, in order, a logged-in user, an open shop and stock that is not the
				// string "0". The first check that fails shows its tip and stops.
				if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUuid())) {
					context.startActivity(new Intent(context, LoginActivity.class));
					Toasts.showTips(context, R.drawable.tips_error, "请先登录");
					return;
				}
				if(!"1".equals(stateCode)){
					Toasts.showTips(context, R.drawable.tips_error, "店铺休息中,不能购买商品,过一会再来吧!");
					return;
				}
				if("0".equals(list.get(position).getStockAmount())){
					Toasts.showTips(context, R.drawable.tips_error, "商品库存不足!");
					return;
				}
				request_add_good(list.get(position).getUuid(),v,mViewHolder,position);

			}
		});

		mViewHolder.img_jian_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUuid())) {
					context.startActivity(new Intent(context, LoginActivity.class));
					Toasts.showTips(context, R.drawable.tips_error, "请先登录");
					return;
				}
				if(!"1".equals(stateCode)){
					Toasts.showTips(context, R.drawable.tips_error, "店铺休息中,不能购买商品,过一会再来吧!");
					return;
				}
				// The current count is read back from the row's text, parsed as a double and
				// truncated, so "2.0" gives 2. A count of zero or less shows a tip and sends
				// nothing.
				int num = (int) Double.parseDouble(mViewHolder.tv_good_num.getText().toString());
				if (num <= 0) {
					Toasts.showTips(context, R.drawable.tips_error, "商品数量已经为0");

				} else {
					request_jian_good(list.get(position).getUuid(),mViewHolder,position);
				}

			}
		});
		// Opening the detail page is refused while the shop is not open, but it needs no login.
		mViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!"1".equals(stateCode)){
					Toasts.showTips(context, R.drawable.tips_error, "店铺休息中,不能购买商品,过一会再来吧!");
					return;
				}
				context.startActivity(new Intent(context, DetailsProductActivity.class)
						.putExtra("productId",list.get(position).getUuid()));
			}
		});

		return convertView;
	}

	/**
	 * 商品加入购物车
	 *
	 * @param productId
	 */
	public void request_add_good(String productId, final View v, final ViewHolder mViewHolder, final int position) {
		// The amount is always one per tap. currentAmount sends the count shown before the change,
		// for example "3" when the row reads 3.
		if(isLoad) {
			isLoad=false;
			Map<String, Object> map = new HashMap<>();
			map.put("token", AppConfig.token);
			map.put("productId", productId);
			map.put("prodAmount", "1");

			map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
			map.put("currentAmount", mViewHolder.tv_good_num.getText().toString());
			ApiClient.requestNetHandle(context, AppConfig.reqeust_add_shopcart, "",
					map, new ResultListener() {

						@Override
						public void onSuccess(String result) {
							ShoppingResultInfo info = JSON.parseObject(result, ShoppingResultInfo.class);
							// A null parse result skips every update but still reopens the gate
							// below.
							if (info != null) {
								if (shopCart != null) {
									int[] start_location = new int[2];
									v.getLocationInWindow(start_location);
									buyImg = new ImageView(context);
									buyImg.setImageResource(R.drawable.sign);
									setAnim(buyImg, start_location);

								}
								BusinessTypeView.stopAnim();
								// The server's count replaces the local one in both the model and
								// the row, so the row shows what the server holds rather than a
								// local plus one.
								list.get(position).setShoppingCartProdCount("" + info.getCurrentProductNumber());
								mViewHolder.tv_good_num.setText("" + info.getCurrentProductNumber());
								// Receivers of refShopCart get the cart's new total item count and
								// total price.
								context.sendBroadcast(new Intent("refShopCart").putExtra("num", info.getTotalNumber()).putExtra("price", info.getTotalPrice()));
							}
							isLoad=true;
						}



						@Override
						public void onFailure(String msg) {
							Toasts.showTips(context, R.drawable.tips_error, msg);
							isLoad=true;
						}
					});
		}
	}

	public void request_jian_good(String productId, final ViewHolder mViewHolder, final int position) {
		// Works like request_add_good but sends no currentAmount field and shows no flying image.
		if(isLoad) {
			isLoad=false;
			Map<String, Object> map = new HashMap<>();
			map.put("token", AppConfig.token);
			map.put("productId", productId);
			map.put("prodAmount", "1");

			map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
			ApiClient.requestNetHandle(context, AppConfig.reqeust_jian_shopcart, "",
					map, new ResultListener() {

						@Override
						public void onSuccess(String result) {
							   L.d("TAG", result);

							ShoppingResultInfo info=JSON.parseObject(result, ShoppingResultInfo.class);
							if(info!=null) {
								list.get(position).setShoppingCartProdCount("" + info.getCurrentProductNumber());
								mViewHolder.tv_good_num.setText("" + info.getCurrentProductNumber());
								context.sendBroadcast(new Intent("refShopCart").putExtra("num", info.getTotalNumber()).putExtra("price", info.getTotalPrice()));
							}
							isLoad=true;
						}

						@Override
						public void onFailure(String msg) {
							Toasts.showTips(context, R.drawable.tips_error, msg);
							isLoad=true;
						}
					});
		}
	}

	/**
	 * Flies the given image from the tapped button's window position toward the cart over 800 ms.
	 * A linear horizontal move and an accelerating vertical move run together, which bends the
	 * path into a curve.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);//把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[]end_location= new int[2];//购物车的位置
		shopCart.getLocationInWindow(end_location);

		// The horizontal target is a fixed 40 px from the window's left edge, not the cart's x.
		// From a start of (600, 900) with the cart at y 1700, endX is -560 and endY is 800.
		int endX = 0- start_location[0] + 40;//动画位移的X坐标
		int endY =  end_location[1]- start_location[1];//动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Passing false lets each move keep its own interpolator instead of sharing one from the
		// set.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);//动画的执行时间
		view.startAnimation(set);
		//动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				//动画开始的时候显示动画小球
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//动画结束后隐藏动画小球
				v.setVisibility(View.GONE);
				// The layer made for this ball goes with it, once the frame being drawn is done.
				final View layer = (View) v.getParent();
				layer.post(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) layer.getParent()).removeView(layer);
					}
				});
				BusinessTypeView.showAnim();
			}
		});
	}
	/**
	 * @Description: 创建动画层
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		// Context must be an Activity, since the layer is attached to its window's decor view. The
		// full-size transparent layer lets the image be placed at window coordinates.
		ViewGroup rootView = (ViewGroup) ((Activity)context).getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	/**
	 * @Description: 将View添加到动画层
	 * @param vg 动画层
	 * @param view View
	 * @param location 位置
	 * @return
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		// The location becomes the margins, so in a layout filling the window the view's top-left
		// corner lands where the button was. The same view is changed and returned.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}





	/**
	 * Holds the looked-up child views of one row, so binding and the click handlers reach them
	 * without searching the layout again.
	 */
	private class ViewHolder {
		
		ImageView img_icon;
		TextView good_title;
		TextView good_desc;
		TextView good_price;
		TextView tv_yue_count;
		ImageView img_add_good;
		ImageView img_jian_good;
		TextView tv_good_num;
		private LinearLayout ll_item;
		RatingBar room_ratingbar;
	}


}
