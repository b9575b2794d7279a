/*
 * Drives the shopping-cart page: a pull-to-refresh list whose one header holds the cart list and a
 * grid of recommended goods. inData picks the data source. With no stored appauthid it reads the
 * local CartService cart. Otherwise it either uploads the local cart once, guarded by the
 * tongbuflag preference, or asks the server for the cart, and either way it then requests page one
 * of recommendations. Every request goes through setRequst with a name, and onfinish routes each
 * reply by that name. Checkbox and quantity changes send the UNREADLABEL broadcast, and MyReceiver
 * then rebuilds the selected list and total that delete and checkout read.
 */
package com.evrorex.tp005.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.base.BasePager;
import com.evrorex.tp005.db.CartService;
import com.evrorex.tp005.domain.TongYongBean;
import com.evrorex.tp005.mall.MallShow;
import com.evrorex.tp005.other.Login;
import com.evrorex.tp005.shoppingcart.CartBean;
import com.evrorex.tp005.shoppingcart.MallBean;
import com.evrorex.tp005.shoppingcart.SubmitOrder;
import com.evrorex.tp005.utils.Arith;
import com.evrorex.tp005.utils.MCResource;
import com.evrorex.tp005.utils.SharedPrefUtil;
import com.evrorex.tp005.view.MyGridView;
import com.evrorex.tp005.view.MyListView;
import com.evrorex.tp005.view.RefreshListView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Index_car extends BasePager implements RefreshListView.OnRefreshListener,
		RefreshListView.OnLoadMoreListener{
     private LinearLayout car_goto_pay,back;
	private TextView car_select_tv, car_delete_tv, car_sum,done;
	private CheckBox cb_select;
	private RefreshListView refresh_lv;
	private MyListView cart_lv;
	private MyGridView cart_tuijian_gv;
	private View reFview;
	private LinearLayout cart_tuijian_ll,cart_bottom_ll,cart_price_ll;
	/**
	 * Scratch value for the +/- buttons; each click reparses it from the row's text, so it carries
	 * nothing from one click to the next.
	 */
	private int number = 0;/**商品数量**/
	/**
	 * 0 is normal mode, with pay, price and recommendations shown and load-more on; 1 is edit
	 * mode, which shows only the delete button; the done button flips it.
	 */
	private int editflag = 0;/**商品是否处于编辑状态**/
	private ListAdapter adapter;
	private GridAdapter gridAdapter;
	private TextView cart_total;
	/**
	 * Incremented before each load-more request, so the first pull-up asks for page 2 after
	 * loadData has fetched page 1.
	 */
	private int page=1;/**推荐商品加载页数**/
	/**
	 * Position of the recommended item whose add button was last tapped; it is set just before
	 * addcart reads malldatas at that index.
	 */
	private int tag;
	private LayoutInflater inflater;
	private IntentFilter xyxintentFilter;/**广播**/
	private MyReceiver myReceiver;
	/**
	 * Local cart store, created in inData the first time a local read is needed.
	 */
	private CartService service;
	private List<CartBean> cartBeans;
	private List<CartBean> datas;
	/**
	 * Rebuilt by MyReceiver on each broadcast from the rows whose flag is "true"; it stays null
	 * until the first broadcast, which is why delete and checkout test for null.
	 */
	private List<CartBean> listData;/**选中的商品**/
	private List<MallBean> mallBeans;
	private List<MallBean> malldatas;
	/**
	 * Sum of quantity times unit price over listData, recomputed from zero on each broadcast.
	 */
	private double zongjia;/**选中商品总价**/
	private SharedPrefUtil prefUtil;
	/**
	 * Last argument given to inData, kept so pull-to-refresh can call inData again with it.
	 */
	int mPosition;
	
	public Index_car(Context context) {
		super(context);
	}

	/**
	 * Builds the views once. The cart list and recommendation grid live in a header view added to
	 * refresh_lv, and the receiver is registered on the context here. Both adapters read datas and
	 * malldatas, which are created at the top so they exist before any notify call.
	 */
	@Override
	public View initView() {
		datas = new ArrayList<CartBean>();
		malldatas = new ArrayList<MallBean>();
		prefUtil = new SharedPrefUtil(context, "dianzan");
		View view = View.inflate(context, gRes.getLayoutId("activity_shopping_cart"), null);
		done = (TextView) view.findViewById(gRes.getViewId("done"));
		car_sum = (TextView) view.findViewById(gRes.getViewId("car_sum"));
		car_select_tv = (TextView) view.findViewById(gRes.getViewId("car_select_tv"));//总价钱
		car_delete_tv = (TextView) view.findViewById(gRes.getViewId("car_delete_tv"));//删除
		car_goto_pay = (LinearLayout) view.findViewById(gRes.getViewId("car_goto_pay"));//提交订单
		back=(LinearLayout)view.findViewById(gRes.getViewId("back"));
		back.setVisibility(View.GONE);
		cart_bottom_ll=(LinearLayout)view.findViewById(gRes.getViewId("cart_bottom_ll"));
		cart_total = (TextView) view.findViewById(gRes.getViewId("cart_total"));// 选中商品数量
		done = (TextView) view.findViewById(gRes.getViewId("done"));// 完成
		cart_price_ll=(LinearLayout)view.findViewById(gRes.getViewId("cart_price_ll"));
		cb_select = (CheckBox) view.findViewById(gRes.getViewId("cb_select"));// 全选
		refresh_lv = (RefreshListView) view.findViewById(gRes.getViewId("refresh_lv"));
		refresh_lv.setOnRefreshListener(this);//下拉刷新
		View header = View.inflate(context, gRes.getLayoutId("pager_cart"), null);
		cart_lv = (MyListView) header.findViewById(gRes.getViewId("cart_lv"));//购物车
		cart_tuijian_gv = (MyGridView) header.findViewById(gRes.getViewId("cart_tuijian_gv"));//推荐商品
		cart_tuijian_ll=(LinearLayout)header.findViewById(gRes.getViewId("cart_tuijian_ll"));
		// refresh_lv itself gets an adapter with no rows in initRefresh_lv, so this header is its
		// only visible content.
		refresh_lv.addHeaderView(header);
		initRefresh_lv();
		myReceiver = new MyReceiver();
		xyxintentFilter = new IntentFilter("com.xyx.android.UNREADLABEL");
		// Listens for the same action string that the select-all box, the row checkboxes and the
		// quantity buttons send.
		context.registerReceiver(myReceiver, xyxintentFilter);
		adapter = new ListAdapter();
		cart_lv.setAdapter(adapter);
		gridAdapter = new GridAdapter();
		cart_tuijian_gv.setAdapter(gridAdapter);
        return view;
	}
	/**
	 * Wires the page's clicks; the delete and checkout handlers both rely on listData having been
	 * filled by MyReceiver.
	 */
	@Override
	public void setOnclick() {
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Entering edit mode hides checkout, price and recommendations and shows delete;
				// pull-up loading is turned off while the recommendation grid is hidden.
				if (editflag == 0) {
					/** 编辑状态 **/
					editflag = 1;
					car_goto_pay.setVisibility(View.GONE);
					cart_tuijian_ll.setVisibility(View.GONE);//隐藏推荐商品
					car_delete_tv.setVisibility(View.VISIBLE);
					cart_price_ll.setVisibility(View.GONE);
					done.setText("完成");//编辑状态——》完成状态
					refresh_lv.setCanLoadMore(false);/**禁止上拉加载**/
				} else {
					/** 完成状态 **/
					editflag = 0;
					car_goto_pay.setVisibility(View.VISIBLE);
					cart_tuijian_ll.setVisibility(View.VISIBLE);
					car_delete_tv.setVisibility(View.GONE);
					cart_price_ll.setVisibility(View.VISIBLE);
					done.setText("编辑");//完成状态——》编辑状态
					refresh_lv.setCanLoadMore(true);/**开启上拉加载**/
				}
			}
		});
		car_delete_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty appauthid means a guest: rows are removed from the local store and from
				// datas directly, with no server call.
				if(prefUtil.getString("appauthid","").equals("")){
					/**游客状态**/
					if (listData != null) {
						for (int i = 0; i < listData.size(); i++) {
							service.delete(listData.get(i).getItemid());
							// List.remove drops the first element equal to the selected bean; the
							// adapter is notified on each pass, so the list shrinks as the loop
							// runs.
							datas.remove(listData.get(i));
							adapter.notifyDataSetChanged();
							alertToast("删除成功");
						}
						context.sendBroadcast(new Intent("com.xyx.android.UNREADLABEL"));
					}
				}else{
					/**登录状态**/
					if(listData==null){
						alertToast("你还没有选择商品哦");
					}else if (listData.size() > 0) {
						// Logged-in deletes go to the server; datas is only trimmed once the "del"
						// reply reports status 1.
						delcart();
					} else {
						alertToast("你还没有选择商品哦");
					}
				}
			}
		});
		cb_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.xyx.android.UNREADLABEL");
				// Select-all copies the box state into every row's flag, then the broadcast makes
				// MyReceiver rebuild listData and the total from those flags.
				if (cb_select.isChecked()) {
					for (int i = 0; i < datas.size(); i++) {
						datas.get(i).setFlag("true");
					}
					adapter.notifyDataSetChanged();
					context.sendBroadcast(intent);
				} else {
					for (int i = 0; i < datas.size(); i++) {
						datas.get(i).setFlag("false");
					}
					adapter.notifyDataSetChanged();
					context.sendBroadcast(intent);
				}
			}
		});
		car_goto_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checkout needs a login, so guests are sent to Login instead.
				if(prefUtil.getString("appauthid","").equals("")){//未登录状态
					alertToast("您还没有登录");
					Intent intent=new Intent(context,Login.class);
					context.startActivity(intent);
				}else{//登录状态
					if(listData==null){
						alertToast("你还没有选择商品哦");
					}else if (listData.size() > 0) {
						Intent intent = new Intent(context, SubmitOrder.class);
						// The selected beans and the total computed by MyReceiver go to
						// SubmitOrder; the list is passed as Serializable.
						intent.putExtra("datas", (Serializable) listData);
						intent.putExtra("price", zongjia);
						context.startActivity(intent);
					} else {
						alertToast("您还没有选择商品哦！");
					}
				}
			}
		});
		cart_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, MallShow.class);
				intent.putExtra("id", datas.get(position).getItemid());
				context.startActivity(intent);
			}
		});
		cart_tuijian_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(context, MallShow.class);
				intent.putExtra("id",malldatas.get(position).itemid);
				context.startActivity(intent);
			}
		});
	}
	/**删除数据**/
	protected void delcart() {
		// Sends a type 4 cart request that lists each selected row's key as itemids[0], itemids[1]
		// and so on; the reply arrives in onfinish under "del".
		RequestParams params=new RequestParams();
		params.put("act", "cart");
		params.put("type", "4");
		params.put("appauth", prefUtil.getString("appauthid", ""));
		for (int i = 0; i < listData.size(); i++) {
			params.put("itemids[" + i + "]", listData.get(i).getKey());
		}
		setRequst(params, "del");
	}
	/**
	 * Reloads both lists. Guest mode copies the local cart into datas, then shows or hides the
	 * bottom bar and done button according to whether it is empty. Login mode syncs with or
	 * fetches from the server and leaves the UI update to onfinish. Both branches then call
	 * loadData for page one of recommendations, and exceptions are only printed.
	 */
	public void inData(int pos) {
		mPosition=pos;
		if(prefUtil.getString("appauthid","").equals("")){
			try {
			//执行游客状态下的本地读取
	       /*****************从本地获取数据*****************/
			service=new CartService(context);
			cartBeans=service.getCartList();
			// A null result keeps the previous contents of datas.
			if(cartBeans!=null){
				datas.clear();
				datas.addAll(cartBeans);
			}
			Log.i("info", "datas==="+datas.toString());
			adapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
			if(datas.size()<=0){
			cart_bottom_ll.setVisibility(View.GONE);
			done.setVisibility(View.GONE);
			}else{
				cart_bottom_ll.setVisibility(View.VISIBLE);
				done.setVisibility(View.VISIBLE);
			}
			loadData();
			}catch(Exception e){
			e.printStackTrace();
		    }
		}else{
			/*****从网络获取数据*****/
			//首先判断该用户是否本地有数据，若有则执行同步，没有则直接从网络拿数据
			try{
				//与本地数据进行同步
				if(!prefUtil.getString("tongbuflag","").equals("true")){
					// tongbuflag only becomes "true" in the "tongbulist" reply, so until then each
					// logged-in load checks the local store first and uploads it if it has rows.
					if(service==null){
						service=new CartService(context);
					}
					cartBeans=service.getCartList();
					if(cartBeans!=null&&cartBeans.size()>0){
						Log.i("info", "cartBeans==="+cartBeans.toString());
						tongbu(cartBeans);
					}else{
						goodsData();
					}
				}else{
					goodsData();
				}
				loadData();
				}catch(Exception e){
					e.printStackTrace();
				}
		}
	}
	/**与本地数据进行同步**/
	private void tongbu(List<CartBean> cartBeans2) {
		// Uploads the local cart with type 3. Each row becomes the key
		// cart_cookie[itemid-s1-s2-s3] holding its quantity A, so item 12 with specs 3, 0, 0 and
		// quantity 2 sends cart_cookie[12-3-0-0]=2. The server's merged cart comes back as
		// "tongbulist".
		RequestParams params = new RequestParams();
		params.put("act", "cart");
		params.put("type", "3");
		params.put("appauth", prefUtil.getString("appauthid", ""));
		for (int i = 0; i < cartBeans2.size(); i++) {
			params.put("cart_cookie[" + cartBeans2.get(i).getItemid() + "-" + cartBeans2.get(i).getS1()+"-"+ cartBeans2.get(i).getS2()+"-"+ cartBeans2.get(i).getS3()+"]"
					, cartBeans2.get(i).getA());
		}
		setRequst(params, "tongbulist");
	}
	
	/**
	 * Adds one of a recommended item to the cart: a guest's goes into the local store, whose page
	 * then reloads; a logged-in user's is sent with tongbu.
	 */
	private void addcart(String itemid, String title, String price, String thumb, String a1, String a2, String a3,
			String p1, String p2, String p3, String n1, String n2, String n3,
			String m1, String m2, String m3, String s1, String s2, String s3) {
		CartBean bean = new CartBean();
		bean.setItemid(itemid);
		bean.setTitle(title);
		bean.setPrice(price);
		bean.setThumb(thumb);
		bean.setA("1");
		bean.setA1(a1);
		bean.setA2(a2);
		bean.setA3(a3);
		bean.setP1(p1);
		bean.setP2(p2);
		bean.setP3(p3);
		bean.setN1(n1);
		bean.setN2(n2);
		bean.setN3(n3);
		bean.setM1(m1);
		bean.setM2(m2);
		bean.setM3(m3);
		bean.setS1(s1);
		bean.setS2(s2);
		bean.setS3(s3);
		if(prefUtil.getString("appauthid","").equals("")){
			if(service==null){
				service=new CartService(context);
			}
			service.add(bean);
			inData(mPosition);
		}else{
			List<CartBean> beans = new ArrayList<CartBean>();
			beans.add(bean);
			tongbu(beans);
		}
	}

	/**
	 * Asks for the logged-in user's cart with type 2; the reply is handled as "cartlist".
	 */
	private void goodsData() {
		RequestParams params = new RequestParams();
		params.put("act", "cart");
		params.put("type", "2");
		params.put("appauth", prefUtil.getString("appauthid", ""));
		setRequst(params, "cartlist");
	}

	/**
	 * Requests page 1 of list mid 16, and the "tuijianlist" reply replaces malldatas. The page
	 * counter goes back to 1, and load-more is on again outside edit mode.
	 */
	private void loadData() {
		page=1;
		refresh_lv.setCanLoadMore(editflag == 0);
		RequestParams params = new RequestParams();
		params.put("act", "list");
		params.put("mid", "16");
		params.put("page", "1");
		setRequst(params, "tuijianlist");
	}
	
	/**
	 * Requests the current page, and the "more" reply appends it to malldatas.
	 */
	private void loadMore() {
		RequestParams params = new RequestParams();
		params.put("act", "list");
		params.put("mid", "16");
		params.put("page", page+"");
		setRequst(params, "more");
	}
     
	/**
	 * Called with each reply body and the name given to setRequst. Every branch parses JSON with
	 * fastjson, and refresh_lv.onRefreshComplete runs at the end whatever the name.
	 */
	protected void onfinish(String content, String threadName) {
		// The load-more listener is attached here, when a reply arrives, rather than in initView.
		refresh_lv.setOnLoadListener(this);
		if (threadName.equals("tuijianlist")) {
			mallBeans = JSON.parseArray(content, MallBean.class);
			malldatas.clear();//先清空原先的数据
			if (mallBeans != null&& mallBeans.size() > 0) {
				malldatas.addAll(mallBeans);//再重新添加新的数据
				// A first page shorter than 10 items is taken as the last one, so pull-up loading
				// is switched off.
				if(malldatas.size()<10){
					refresh_lv.setCanLoadMore(false);
				}
			}
			gridAdapter.notifyDataSetChanged();
		} else if (threadName.equals("more")) {
			try {
				List<MallBean> beans = JSON.parseArray(content,MallBean.class);
				Log.i("info", "beans====" + beans);
				// An empty page or a parse error ends the load; an empty page also turns off
				// further pull-up loading.
				if (beans != null && beans.size() > 0) {
					malldatas.addAll(beans);
					Log.i("info", "malldatas===="+ malldatas.toString());
					gridAdapter.notifyDataSetChanged();
				} else {
					alertToast("抱歉，暂无相关数据");
					refresh_lv.onLoadMoreComplete();
					refresh_lv.setCanLoadMore(false);
				}
				refresh_lv.onLoadMoreComplete();
			} catch (Exception e) {
				e.printStackTrace();
				refresh_lv.onLoadMoreComplete();
			}
		}else if(threadName.equals("cartlist")) {
			try {
			cartBeans = JSON.parseArray(content, CartBean.class);
			Log.i("info", "beans====" + cartBeans);
			// datas is cleared before the null check, so an empty or null reply empties the cart
			// view.
			datas.clear();
			if (cartBeans != null && cartBeans.size() > 0) {
				datas.addAll(cartBeans);
				Log.i("info", "datas===="+ datas.toString());
				// Server rows start unselected, and each gets a display type built from spec names
				// N1-N3 and values M1-M3; a name is only used when its value is non-empty.
				for(int i=0;i<datas.size();i++){
					datas.get(i).setFlag("false");
					String n1="",n2="",n3="";//规格
					if(!datas.get(i).getM1().equals("")){
						n1=datas.get(i).getN1();
					}
					if(!datas.get(i).getM2().equals("")){
						n2=datas.get(i).getN2();
					}
					if(!datas.get(i).getM3().equals("")){
						n3=datas.get(i).getN3();
					}
					// Example: N1 "Color", M1 "Red", and M2 and M3 empty give "Color:Red : : ",
					// which contains ": ", so those pairs are stripped to leave "Color:Red ". All
					// three values empty give ": : : ", which becomes the empty string.
					String type=n1+":"+datas.get(i).getM1()+" "+n2+":"+datas.get(i).getM2()+" "+n3+":"+datas.get(i).getM3()+" ";
					if(type.contains(": : : ")){
						type="";
					}else if(type.contains(": ")){
						type=type.replaceAll(": ", "");
					}else if(type.contains(": : ")){
						type=type.replaceAll(": : ", "");
					}else if(type.contains(" : ")){
						type=type.replaceAll(" : ", "");
					}
					datas.get(i).setType(type);
				}
			}
			adapter.notifyDataSetChanged();
			if(datas.size()<=0){
				cart_bottom_ll.setVisibility(View.GONE);
				done.setVisibility(View.GONE);
			}else{
				cart_bottom_ll.setVisibility(View.VISIBLE);
				done.setVisibility(View.VISIBLE);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(threadName.equals("tongbulist")){
			try {
				// The sync flag is saved before parsing, so a reply that fails to parse still
				// stops later uploads of the local cart.
				prefUtil.putString("tongbuflag","true");
				prefUtil.commit();
				// From here the reply is handled the same way as "cartlist".
				cartBeans = JSON.parseArray(content, CartBean.class);
				Log.i("info", "beans====" + cartBeans);
				datas.clear();
				if (cartBeans != null && cartBeans.size() > 0) {
					datas.addAll(cartBeans);
					Log.i("info", "datas====" + datas.toString());
					for (int i = 0; i < datas.size(); i++) {
						datas.get(i).setFlag("false");
						String n1="",n2="",n3="";//规格
						if (!datas.get(i).getM1().equals("")) {
							n1 = datas.get(i).getN1();
						}
						if (!datas.get(i).getM2().equals("")) {
							n2 = datas.get(i).getN2();
						}
						if (!datas.get(i).getM3().equals("")) {
							n3 = datas.get(i).getN3();
						}
						String type=n1+":"+datas.get(i).getM1()+" "+n2+":"+datas.get(i).getM2()+" "+n3+":"+datas.get(i).getM3()+" ";
						if(type.contains(": : : ")){
							type="";
						}else if(type.contains(": ")){
							type=type.replaceAll(": ", "");
						}else if(type.contains(": : ")){
							type=type.replaceAll(": : ", "");
						}else if(type.contains(" : ")){
							type=type.replaceAll(" : ", "");
						}
						datas.get(i).setType(type);
					}
				}
				adapter.notifyDataSetChanged();
				if(datas.size()<=0){
					cart_bottom_ll.setVisibility(View.GONE);
					done.setVisibility(View.GONE);
				}else{
					cart_bottom_ll.setVisibility(View.VISIBLE);
					done.setVisibility(View.VISIBLE);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
		}else if (threadName.equals("del")) {
			try{
				// TongYongBean carries status and msg. Status "1" removes the selected rows from
				// datas, any other status only shows the message, and parse errors are dropped
				// here.
				TongYongBean parseObject = JSON.parseObject(content, TongYongBean.class);
				if (parseObject != null){
					if (parseObject.status!=null&&parseObject.status.equals("1")) {
						alertToast(parseObject.msg);
						datas.removeAll(listData);
						adapter.notifyDataSetChanged();
						context.sendBroadcast(new Intent("com.xyx.android.UNREADLABEL"));
						
					}else{
						alertToast(parseObject.msg);
					}
				}
			}catch(Exception e){
				
			}
		}
		refresh_lv.onRefreshComplete();/**每次解析完毕后结束刷新**/	
	}
	/**
	 * Gives refresh_lv an adapter with zero rows, so it shows only its header while still offering
	 * pull-to-refresh and load-more.
	 */
	private void initRefresh_lv() {
		refresh_lv.setAdapter(new BaseAdapter(){
			@Override
			public int getCount() {
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		});
	}
    /**加载更多**/
	public void onLoadMore() {
		// Called by refresh_lv on pull-up; page is advanced before the request, so each call
		// fetches the next page.
		page++;
		loadMore();
	}

	/**
	 * Pull-down reruns the full load with the last stored position.
	 */
	public void onRefresh() {
		inData(mPosition);
	}
	/**
	 * Recomputes the selection on every UNREADLABEL broadcast and ignores the intent's extras. It
	 * walks datas, collects flagged rows into a new listData and totals them, then updates the
	 * select-all box and the three summary labels.
	 */
	class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			intent.getExtras();
			zongjia = 0.0;
			listData = new ArrayList<>();
			int size = datas.size();
			for (int i = 0; i < size; i++) {
				if (datas.get(i).getFlag().equals("true")) {
					if(prefUtil.getString("appauthid","").equals("")){
						// Guests pay the plain price: quantity A times price, with Arith doing the
						// double arithmetic.
						zongjia = Arith.add(zongjia,Arith.mul(Double.valueOf(datas.get(i).getA()),Double.valueOf(datas.get(i).getPrice())));
					}else{
						// Logged-in rows use the tier unit price from calculatePrice times the
						// parsed quantity; quantity 3 at a tier price of 9.5 adds 28.5.
						double price =calculatePrice(datas.get(i).getA(),datas.get(i).getA1(),datas.get(i).getA2(),datas.get(i).getA3(),datas.get(i).getP1(),datas.get(i).getP2(),datas.get(i).getP3(),datas.get(i).getPrice());
						int numb =Integer.parseInt(datas.get(i).getA());
						zongjia = Arith.add(zongjia,Arith.mul(numb, price));
					}
					listData.add(datas.get(i));
				}
			}
			adapter.notifyDataSetChanged();
			// Select-all is ticked only when every row is selected; with an empty cart 0 equals 0,
			// so it is ticked.
			if (listData.size()==size) {
				cb_select.setChecked(true);
			} else {
				cb_select.setChecked(false);
			}
			car_sum.setText(zongjia + "");
			cart_total.setText("(" + listData.size() + ")"); 
			car_select_tv.setText("总额：" + zongjia);
		}
	}
/**
 * Binds cart rows from datas; each row's checkbox and +/- buttons edit the matching bean, then
 * broadcast so the totals follow.
 */
class ListAdapter extends BaseAdapter {

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
		    final ViewHolder vh;
         if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(context,gRes.getLayoutId("item_cart_list"), null);
				vh.name = (TextView) convertView.findViewById(gRes.getViewId("cart_title"));
				vh.type = (TextView) convertView.findViewById(gRes.getViewId("cart_type"));
				vh.price = (TextView) convertView.findViewById(gRes.getViewId("cart_price"));
				vh.add = (TextView) convertView.findViewById(gRes.getViewId("cart_item_add_tv"));
				vh.sub = (TextView) convertView.findViewById(gRes.getViewId("cart_item_subtract_tv"));
				vh.num = (TextView) convertView.findViewById(gRes.getViewId("cart_item_num_tv"));	
				vh.checkBox = (CheckBox) convertView.findViewById(gRes.getViewId("cb_select"));
				vh.img=(ImageView)convertView.findViewById(gRes.getViewId("cart_img"));
				convertView.setTag(vh);
				// Positions are stored as tags on the buttons and rewritten on every bind, because
				// a recycled row may now show another position; the click handlers read the tag.
				vh.add.setTag(position);
				vh.checkBox.setTag(position);
				vh.sub.setTag(position);
			} else {
				vh = (ViewHolder) convertView.getTag();
				vh.add.setTag(position);
				vh.checkBox.setTag(position);
				vh.sub.setTag(position);
	        }
		    vh.name.setText(datas.get(position).getTitle());
			// The shown price is the per-unit tier price for the current quantity, not the line
			// total.
			double price =calculatePrice(datas.get(position).getA(),datas.get(position).getA1(),datas.get(position).getA2(),datas.get(position).getA3(),datas.get(position).getP1(),datas.get(position).getP2(),datas.get(position).getP3(),datas.get(position).getPrice());
			vh.price.setText(price+"");
			vh.type.setText(datas.get(position).getType());
			vh.num.setText(datas.get(position).getA()+"");
			try {
				// Image load errors are printed and the row still binds.
				Picasso.with(context).load(MCResource.valueOf(datas.get(position).getThumb()))
			    .placeholder(gRes.getDrawableId("defaultbj"))
	            .error(gRes.getDrawableId("defaultbj")).into(vh.img);
			 } catch (Exception e) {
		        e.printStackTrace();
	          }
			
			// The box is set from the bean flag on every bind, so a recycled row never keeps
			// another row's tick.
			if (datas.get(position).getFlag().equals("true")) {
				vh.checkBox.setChecked(true);
			} else {
				vh.checkBox.setChecked(false);
			}
			vh.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					Intent intent = new Intent();
					intent.setAction("com.xyx.android.UNREADLABEL");
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						datas.get(pos).setFlag("true");
						adapter.notifyDataSetChanged();
						context.sendBroadcast(intent);
					} else {
						datas.get(pos).setFlag("false");
						adapter.notifyDataSetChanged();
						context.sendBroadcast(intent);
					}
				}
			});
			vh.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=(Integer)v.getTag();
					Intent intent = new Intent();
					intent.setAction("com.xyx.android.UNREADLABEL");
					// The count is read back from the row's text, then written to the bean's A and
					// shown. The price is recomputed because crossing a tier limit changes it.
					number = Integer.parseInt(vh.num.getText().toString());
					number++;
					datas.get(pos).setA(number+"");
					vh.num.setText(number + "");
					double price =calculatePrice(datas.get(pos).getA(),datas.get(pos).getA1(),datas.get(pos).getA2(),datas.get(pos).getA3(),datas.get(pos).getP1(),datas.get(pos).getP2(),datas.get(pos).getP3(),datas.get(pos).getPrice());
					vh.price.setText(""+price);
					context.sendBroadcast(intent);
				}
				
			});
			vh.sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=(Integer)v.getTag();
					Intent intent = new Intent();
					intent.setAction("com.xyx.android.UNREADLABEL");
					number = Integer.parseInt(vh.num.getText().toString());
					// The count never goes below 1: at 1 a toast is shown and nothing changes,
					// though the broadcast is still sent.
					if (number <= 1) {
						Toast.makeText(context, "数量不能小于1", Toast.LENGTH_SHORT).show();
					}else{
						number--;
						datas.get(pos).setA(number+"");
						double price =calculatePrice(datas.get(pos).getA(),datas.get(pos).getA1(),datas.get(pos).getA2(),datas.get(pos).getA3(),datas.get(pos).getP1(),datas.get(pos).getP2(),datas.get(pos).getP3(),datas.get(pos).getPrice());
						vh.price.setText(""+price);
						vh.num.setText(number + "");
					}
					context.sendBroadcast(intent);
				}
			});
			return convertView;
		}
		/**
		 * Caches the row's views so a recycled row skips findViewById.
		 */
		class ViewHolder {
			public TextView sub, add, num, name, type, price;
			public CheckBox checkBox;
			public ImageView img,imgedit,imgdel,imgmr;
		}
	}
   /**按购买数量所在的阶梯计算单价**/
public double calculatePrice(String snum,String a1,String a2,String a3,
		String p1,String p2,String p3,String nprice){
	// Picks a unit price by quantity tiers, with limits A1-A3 and prices P1-P3, empty strings read
	// as 0 and nprice as the fallback. Trace with A1 10, A2 50, A3 100, P1 9, P2 8, P3 7 and
	// nprice 10: quantities 5 and 20 both give 9, 60 gives 8 and 150 gives 7.
	int numb=Integer.parseInt(snum);
	int a11=!a1.equals("")?Integer.parseInt(a1):0;//在第一个阶梯范围里
	int a22=!a2.equals("")?Integer.parseInt(a2):0;//在第二个阶梯范围里
	int a33=!a3.equals("")?Integer.parseInt(a3):0;//在第三个阶梯范围里
	double pp1=!p1.equals("")?Double.valueOf(p1):0;
	double pp2=!p2.equals("")?Double.valueOf(p2):0;
	double pp3=!p3.equals("")?Double.valueOf(p3):0;
	double price;
	// A tier is passed over when its price is 0, and with every limit and price empty the chain
	// falls through to nprice; quantity goes through parseInt, so non-numeric text throws.
	if(numb<=a11&&pp1!=0.0){
		price=pp1;
	}else if(numb<=a22&&numb>a11&&pp1!=0.0){
		price=pp1;
	}else if(numb<=a33&&numb>a22&&pp2!=0.0){
		price=pp2;
	}else if(numb>a33&&pp3!=0.0){
		price=pp3;
	}else{
		price=Double.valueOf(nprice);
	}
	return price; 
}


/**
 * Binds recommended goods from malldatas and builds a spec label from the attr1-attr3 names and
 * N1-N3, the same way onfinish builds the cart label.
 */
class GridAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		return malldatas.size();
	}
	@Override
	public Object getItem(int position) {
		return malldatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					gRes.getLayoutId("item_cart_tuijian_grid"), null);
			vh.name = (TextView) convertView.findViewById(gRes.getViewId("title"));
			vh.price = (TextView) convertView.findViewById(gRes.getViewId("goods_price"));
			vh.type = (TextView) convertView.findViewById(gRes.getViewId("type"));
			vh.img = (ImageView) convertView.findViewById(gRes.getViewId("goods_img"));
			vh.imgadd = (ImageView) convertView.findViewById(gRes.getViewId("goods_add_cart"));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(malldatas.get(position).title);
		vh.price.setText(malldatas.get(position).price);
		String n1="",n2="",n3="";
		if(!malldatas.get(position).attr1.name.equals("")){
			n1=malldatas.get(position).n1;
		}
		if(!malldatas.get(position).attr2.name.equals("")){
			n2=malldatas.get(position).n2;
		}
		if(!malldatas.get(position).attr3.name.equals("")){
			n3=malldatas.get(position).n3;
		}
		String type=n1+":"+malldatas.get(position).attr1.name+" "+n2+":"+malldatas.get(position).attr2.name+" "+n3+":"+malldatas.get(position).attr3.name+" ";
		if(type.contains(": : : ")){
			type="";
		}else if(type.contains(": ")){
			type=type.replaceAll(": ", "");
		}else if(type.contains(": : ")){
			type=type.replaceAll(": : ", "");
		}else if(type.contains(" : ")){
			type=type.replaceAll(" : ", " ");
		}
		vh.type.setText(type);
		
	    vh.img.setLayoutParams(vh.img.getLayoutParams());
	    Picasso.with(context).load(MCResource.valueOf(malldatas.get(position).thumb))
		  .placeholder(gRes.getDrawableId("defaultbj"))
		  .error(gRes.getDrawableId("defaultbj")).into(vh.img);
		// The add button records the position in tag, then hands that item's id, title, price,
		// thumb, tier limits, tier prices and spec names and ids to addcart.
		vh.imgadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag=position;
				addcart(
						malldatas.get(tag).itemid,
						malldatas.get(tag).title,
						malldatas.get(tag).price,
						malldatas.get(tag).thumb,
						malldatas.get(tag).a1,
						malldatas.get(tag).a2,
						malldatas.get(tag).a3,
						malldatas.get(tag).p1,
						malldatas.get(tag).p2,
						malldatas.get(tag).p3,
						malldatas.get(tag).n1,
						malldatas.get(tag).n2,
						malldatas.get(tag).n3,
						malldatas.get(tag).attr1.name,
						malldatas.get(tag).attr2.name,
						malldatas.get(tag).attr3.name,
						malldatas.get(tag).attr1.id,
						malldatas.get(tag).attr2.id,
						malldatas.get(tag).attr3.id);
			}
		});
		return convertView;
	}
	class ViewHolder {
		public ImageView img,imgadd;
		public TextView price, name,type;
	}
    }
}
