/*
 * Fills a product list with rows showing each item's title, price, sales count, rating, logo and
 * cart quantity, and lets the user raise or lower that quantity. getView obtains a row holder and
 * hands it to bindData, which fills the views and attaches the plus, minus and row-tap listeners.
 * Plus and minus check login (plus also checks stock and shop status) before calling
 * request_add_good or request_jian_good, which post to the server and, on success, write the
 * returned count into both the item and the row and broadcast cart totals. The isLoad flag is
 * shared by both requests, so only one runs at a time. A successful add with a cart icon present
 * flies a ball from the tapped button toward the cart on a temporary layer over the window.
 */
package com.garderio.app_sjzj.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

@SuppressLint("InflateParams")
public class BusinessGoodAdapter_01 extends BaseAdapter{
	
	/**
	 * The caller's list itself is held, so clear() and the count updates after each request change
	 * the caller's data as well.
	 */
	private List<HotProductInfo> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * shopCart is the animation target and may be null, in which case adds skip the animation;
	 * buyImg is replaced by a new ball on every successful add.
	 */
	private ImageView shopCart,buyImg;
	private ViewGroup anim_mask_layout;//用于存放动画的容器

	public BusinessGoodAdapter_01(Context context,
			List<HotProductInfo> list,ImageView shopCart)
	{
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.shopCart = shopCart;
	}

	@Override
	public int getCount()
	{
		// A null list is shown as an empty adapter rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Notifies only when something was actually removed, so clearing an empty or null list
	 * triggers no redraw.
	 */
	public void clear() {
		if (list!=null&&list.size()>0) {
			list.clear();
			notifyDataSetChanged();
		}  
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder mViewHolder;
		// A holder is reused only when convertView carries one under the key derived from this
		// position; otherwise a fresh row is inflated and its views are looked up once.
		if (convertView != null && convertView.getTag(2130903052+position) != null)
		{
			mViewHolder = (ViewHolder) convertView.getTag(2130903052+position);
		} else
		{
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_business_good_01, null);
				mViewHolder.good_title = (TextView) convertView.findViewById(R.id.good_title);
				mViewHolder.good_desc = (TextView) convertView.findViewById(R.id.good_desc);
				mViewHolder.good_price = (TextView) convertView.findViewById(R.id.good_price);
				mViewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				mViewHolder.img_add_good = (ImageView) convertView.findViewById(R.id.img_add_good);
				mViewHolder.img_jian_good  = (ImageView) convertView.findViewById(R.id.img_jian_good);
				mViewHolder.tv_good_num = (TextView) convertView.findViewById(R.id.tv_good_num);
				mViewHolder.tv_yue_count = (TextView) convertView.findViewById(R.id.tv_yue_count);
				mViewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				mViewHolder.room_ratingbar = (RatingBar) convertView.findViewById(R.id.room_ratingbar);
			
			convertView.setTag(2130903052+position);
		}
		return bindData(position, convertView, mViewHolder);
	}
	
	private View bindData(final int position, View convertView, final ViewHolder holder)
	{
		// The placeholder is set first so a recycled row never keeps the previous item's picture
		// while the new one loads, or when this item has no logo.
		holder.img_icon.setImageResource(R.drawable.img_def);
		holder.tv_yue_count.setText("已售" +list.get(position).getSaleCount()+"件");
		holder.good_title.setText(list.get(position).getTitle()+"");
		holder.tv_good_num.setText(list.get(position).getShoppingCartProdCount()+""); //购物车中购买的数量
		holder.room_ratingbar.setRating(list.get(position).getScore());//评分
		
		L.d("NEW", "图片地址:"+list.get(position).getLogo()); //lOGO
		holder.good_price.setText("￥" +list.get(position).getSalePrice()); //销售价
		
		// The server-relative logo path is appended to AppConfig.mainUrl; an empty path leaves the
		// placeholder in place.
		if (!StringUtils.isEmpty(list.get(position).getLogo()))
		{
			ImageLoader.getInstance().displayImage(AppConfig.mainUrl+list.get(position).getLogo(), holder.img_icon,
					AppUtils.image_display_options);
		}
		
		holder.img_add_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v ) {
				
				// Without a user id the login screen opens and no request is made; the same check
				// guards the minus button.
				if(StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUuid())){
					context.startActivity(new Intent(context, LoginActivity.class)
					);
					Toasts.showTips(context, R.drawable.tips_error,"请先登录" );
				}else{
				
				//判断库存
				if("0".equals(list.get(position).getStockAmount())){
					Toasts.showTips(context, R.drawable.tips_error,"商品库存不足!" );
				}else{
				    // A closed shop stops the add before any request is sent.
				    if(!list.get(position).getShopStatus()){
				    	Toasts.showTips(context, R.drawable.tips_error,"此商品供应的商铺休息中,请稍后购买" );
				    	return;
				    }
				    request_add_good(list.get(position).getUuid(),v,holder,position);
				}
				}
			}
		});
		
		holder.img_jian_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				if(StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUuid())){
					context.startActivity(new Intent(context, LoginActivity.class)
					);
					Toasts.showTips(context, R.drawable.tips_error,"请先登录" );
				}else{
				
				// The displayed count is parsed as a double and truncated, so text such as "2.0"
				// gives 2; zero or less stops the request.
				int count = (int)Double.parseDouble(holder.tv_good_num.getText().toString());
				if(count<=0){
					Toasts.showTips(context, R.drawable.tips_error,"商品数量已经为0" );
				}else{
					 //请求减一
					request_jian_good(list.get(position).getUuid(),holder,position);
				}
				
				}
			
			}
		});
		
		// Tapping the row body opens the detail screen, passing the item's uuid as productId.
		holder.ll_item.setOnClickListener(new View.OnClickListener() {//商品详情
			@Override
			public void onClick(View v) {
				  context.startActivity(new Intent(context, DetailsProductActivity.class).putExtra("productId",list.get(position).getUuid()));
			}
		});
		return convertView;
	}
	//添加商品到购物车
	public void request_add_good(String productId, final View v, final ViewHolder holder, final int position){
		// While isLoad is false, any add or minus tap on any row returns here without sending
		// anything.
		if(isLoad){
			isLoad = false;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token",AppConfig.token);
			map.put("productId", productId);
			map.put("prodAmount", "1");
			map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
			// The count currently shown in the row is sent along with the one-unit increment.
			map.put("currentAmount", holder.tv_good_num.getText().toString());
			ApiClient.requestNetHandle(context, AppConfig.reqeust_add_shopcart, "", map, new ResultListener() {
					@Override
					public void onSuccess(String resultMsg) {
						ShoppingResultInfo shoppingResultInfo= JSON.parseObject(resultMsg, ShoppingResultInfo.class);
						// A null parse result changes nothing on screen, but isLoad is still reset
						// below, so later taps work.
						if(shoppingResultInfo!=null){
							// The ball starts at the tapped plus button's position in window
							// coordinates.
							if(shopCart != null) {
								//将动画图片的坐标（在整个屏幕中的位置）传入setAnim()方法中
								int[] start_location = new int[2];
								v.getLocationInWindow(start_location);
								buyImg = new ImageView(context);
								buyImg.setImageResource(R.drawable.sign);//小球图片
								setAnim(buyImg, start_location);
							}
							Toasts.showTips(context, R.drawable.tips_success, "添加购物车成功");
							// The row and its item take the server's count; the cart total is
							// broadcast.
							list.get(position).setShoppingCartProdCount("" + shoppingResultInfo.getCurrentProductNumber());
							holder.tv_good_num.setText("" + shoppingResultInfo.getCurrentProductNumber());
							context.sendBroadcast(new Intent("refShopCartNum").putExtra("refShopCartNum", shoppingResultInfo.getTotalNumber()));
						}
						// Resetting in both success and failure callbacks is what re-enables both
						// buttons.
						isLoad = true;
					}

					@Override
					public void onFailure(String error) {
						Toasts.showTips(context, R.drawable.tips_error, error);
						isLoad = true;
					}
				});
		}
	}
		
		// 购物车内商品数量-1
		public void request_jian_good(String productId, final ViewHolder holder, final int position) {
				// Shares the isLoad gate with request_add_good, so a minus tap during a pending
				// add is ignored.
				if(isLoad){
					isLoad = false;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("token",AppConfig.token);
					map.put("productId", productId);
					map.put("prodAmount", "1");
					map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
					ApiClient.requestNetHandle(context, AppConfig.reqeust_jian_shopcart, "", map, new ResultListener() {
							@Override
							public void onSuccess(String resultMsg) {
								L.d("TAG",resultMsg);
								  ShoppingResultInfo shoppingResultInfo= JSON.parseObject(resultMsg, ShoppingResultInfo.class);
							        if(shoppingResultInfo!=null){
							        	// The server's count replaces the displayed one and the
							        	// item's, so the next minus tap and a rebind use it.
							        	list.get(position).setShoppingCartProdCount(shoppingResultInfo.getCurrentProductNumber()+"");
							        	holder.tv_good_num.setText(shoppingResultInfo.getCurrentProductNumber()+"");
							        	// Unlike the add path, this broadcast carries both the
							        	// cart's total number and total price.
							        	context.sendBroadcast(new Intent("refShopCart").putExtra("num", shoppingResultInfo.getTotalNumber()).putExtra("price", shoppingResultInfo.getTotalPrice()));
							        }
								isLoad = true;
							}

							@Override
							public void onFailure(String error) {
								Toasts.showTips(context, R.drawable.tips_error, error);
								isLoad = true;
							}
						});
				}
			
		}
	
	/**
	 * One holder per inflated row; bindData rewires its listeners on each bind so they capture the
	 * current position.
	 */
	private class ViewHolder{
		TextView good_title,good_desc,good_price,tv_good_num,tv_yue_count;
		ImageView img_icon,img_add_good,img_jian_good;
		RatingBar room_ratingbar;//评分
		private LinearLayout ll_item;
	}
	
	//加入购物车动画
	private void setAnim(final View v, int[] start_location) {
		// Each animation gets its own new layer on the window's decor view, which onAnimationEnd
		// removes again.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);//把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];//存储动画结束位置的X、Y坐标
		shopCart.getLocationInWindow(end_location);//shopCart是那个购物车
		// The horizontal move always ends 40 pixels from the window's left edge, whatever the
		// start: a button at x = 600 gives endX = -560.
		int endX = 0- start_location[0] + 40;// 动画位移的X坐标
		// The vertical move reaches the cart's top edge: a start at y = 300 with the cart at y =
		// 1700 gives endY = 1400.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		// Passing false lets each child keep its own interpolator, so the constant-speed X move
		// combined with the accelerating Y move traces a curve toward the cart.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The set's duration is applied to both children, so the two moves start and finish
		// together.
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		//动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the ball keeps it from showing at its start position between the end of
				// the animation and the layer's removal.
				v.setVisibility(View.GONE);
				// The layer made for this ball goes with it, once the frame being drawn is done.
				final View layer = (View) v.getParent();
				layer.post(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) layer.getParent()).removeView(layer);
					}
				});
				//购物车闪一下
				BusinessTypeView.showAnim();
				
			}
		});
	
	}
	
	/**
	 * The context must be an Activity, because the layer is added to the Activity window's decor
	 * view.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) ((Activity)context).getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		// The transparent background lets the screen underneath show through, so only the ball
		// appears to move.
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * The window coordinates become margins, which places the ball at the tapped button's spot
	 * because the layer fills the window from its origin.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		// Returns the same view it was given, now carrying the new margins.
		return view;
	}
	/**
	 * Starts true so the first request can go out; each request sets it false before sending.
	 */
	boolean isLoad = true;//请求进行中时为false,防止重复请求
}
