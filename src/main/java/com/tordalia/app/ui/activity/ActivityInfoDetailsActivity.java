/*
 * Shows the detail page of one news or marketing-activity item and lets the user sign up for an
 * activity. onCreate reads the item id and menu id from the intent extras and calls
 * getMarketingDetail. Its "cmsInfo4zt" response reaches uiSuccess, and showCmsInfo4zt renders it
 * into the title, author, date and a list of text and image views. The menu id picks the page
 * title, and only menu id "2" gets a right action-bar button, which depends on the item's preorder
 * status. Signing up runs from that button through a confirmation dialog to getParticipate;
 * uiSuccess, uiError and uiFailure tell its "addVehicleBusinessHis" reply apart from the detail
 * reply by thread name.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityInfoDetailsActivity extends BaseActivtiy {
	LinearLayout mainContentLinearLayout;
	LinearLayout loadingFailLinearLayout;

	private TextView titleTv;
	private TextView authorTv;
	private TextView dateTv;
	private LinearLayout msgcontent;

	/**
	 * Intent extras kept from onCreate; setMyRightBtn reads the menu id from them again when the
	 * detail response arrives.
	 */
	Bundle data;
	/**
	 * Status string from the detail response, switched on by setMyRightBtn; set to "1" locally
	 * after a successful sign-up.
	 */
	String preorderStatus;
	private String newsId;
	private String msgId;
	/**
	 * Every image URL of the current content list, in order. Click handlers read this field only
	 * when clicked, so they see the full array built by the end of the loop.
	 */
	private String[] urls;
	private String title;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityinfo_details);
		mActionBar.hideCar();

		// getExtras is dereferenced at once, so the activity must be started with extras holding
		// menuId and newsId.
		data = this.getIntent().getExtras();
		if ("1".equals(data.getString("menuId"))) {
			setTitles(R.string.brandsnewsdetail_title);
		} else {
			setTitles(R.string.marketingdetail_title);
		}
		titleTv = (TextView) findViewById(R.id.marketing_detail_title);
		authorTv = (TextView) findViewById(R.id.marketing_detail_author);
		dateTv = (TextView) findViewById(R.id.marketing_detail_date);
		msgcontent = (LinearLayout) findViewById(R.id.marketing_msgcontent_LinearLayout);
		loadingFailLinearLayout = (LinearLayout) findViewById(R.id.loading_fail);
		mainContentLinearLayout = (LinearLayout) findViewById(R.id.main_content);
		if (msgcontent != null) {
			msgcontent.removeAllViews();
		}
		// Both panels stay hidden until the detail request answers: showCmsInfo4zt shows the main
		// content, and the error handlers show the failure panel.
		loadingFailLinearLayout.setVisibility(View.INVISIBLE);
		mainContentLinearLayout.setVisibility(View.INVISIBLE);
		newsId = data.getString("newsId");
		getMarketingDetail();
	}

	public void getMarketingDetail() {
		// The progress call and netPost both use the tag "cmsInfo4zt"; the callbacks tell this
		// request apart from the sign-up request by that thread name.
		showProgressHUD("", "cmsInfo4zt");
		String userId = MyApplication.getPref().userId;
		String objId;
		// Without a default car the request carries an empty vehicle id.
		if (MyApplication.getDefaultCar() != null) {
			objId = MyApplication.getDefaultCar().objId;
		} else {
			objId = "";
		}
		String urlParams = PackagePostData.cmsInfoDetail(newsId, userId, objId);
		netPost("cmsInfo4zt", urlParams, ActivityInfoBean.class);
	}

	public void getParticipateActivities() {
		// The demo account only gets a toast; every other user sees a confirmation dialog whose
		// positive button sends the sign-up.
		if (MyApplication.getPref().username.equals("demo")) {
			Toast.makeText(ActivityInfoDetailsActivity.this, "该账号为演示账号，不能参加活动", Toast.LENGTH_SHORT).show();
		} else {
			final OFAlertDialog remindDialog = new OFAlertDialog(ActivityInfoDetailsActivity.this);
			String btntext = "暂不参加";
			remindDialog.setNegativeButton(btntext);
			remindDialog.setPositiveButton("参加");// 第一个button的相关设置
			remindDialog.setTitles(R.string.remind);
			StringBuilder message = new StringBuilder();
			String title1;
			if (title.length() > 10) {
				title1 = title.substring(0, 10) + "...";
			} else {
				title1 = title;
			}
			message.append("确定参加该活动吗？");
			remindDialog.setMessage(message.toString());
			remindDialog.setPositiveButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The dialog is closed before getParticipate shows its progress
							// indicator.
							remindDialog.dismiss();
							getParticipate();
						}
					});
			remindDialog.show();
		}

	}

	/**
	 * Also bound directly to the status "3" button, where it runs without the confirmation dialog.
	 */
	public void getParticipate() {// 提交活动报名
		String objId;
		if (MyApplication.getDefaultCar() != null) {
			objId = MyApplication.getDefaultCar().objId;
		} else {
			objId = "";
		}
		showProgressHUD("", "addVehicleBusinessHis");
		String urlParams = PackagePostData
				.cmsApply4Activity(newsId, MyApplication.getPref().userId, objId);
		netPost("addVehicleBusinessHis", urlParams, ActivityInfoBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		ActivityInfoBean responses = (ActivityInfoBean) netMessage.responsebean;
		// Only the sign-up request uses this thread name; every other success is treated as the
		// detail response. The status becomes "1" and the button is replaced by a label with no
		// listener, so it cannot be pressed again.
		if ("addVehicleBusinessHis".equals(netMessage.threadName)) {
			preorderStatus = "1";
			mActionBar.setRightBtn("已经参加", null);
			Toast.makeText(ActivityInfoDetailsActivity.this, "您已报名参加该活动，之后会与您联系活动具体事项",
					Toast.LENGTH_SHORT).show();
		} else {
			showCmsInfo4zt(responses);
		}
	}

	private void setMyRightBtn() {
		// Only menu id "2" gets a button. Status "0" opens the confirmation flow, "2" shows a
		// disabled label and "3" sends the request straight away. Any other value, null included,
		// shows a disabled label.
		if ("2".equals(data.getString("menuId"))) {// 活动右按钮
			if ("0".equals(preorderStatus)) {
				mActionBar.setRightBtn("参加活动", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getParticipateActivities();
					}
				});
			} else if ("2".equals(preorderStatus)) {
				mActionBar.setRightBtn("确认参加", null);
				mActionBar.setFocusable(false);
				mActionBar.setEnabled(false);
				mActionBar.setClickable(false);
			} else if ("3".equals(preorderStatus)) {
				mActionBar.setRightBtn("取消预约", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getParticipate();
					}
				});
			} else {
				mActionBar.setRightBtn("已申请", null);
				mActionBar.setFocusable(false);
				mActionBar.setEnabled(false);
				mActionBar.setClickable(false);
			}
		}

	}

	/**
	 * Running count of image items, used as each image view's id so a click can recover its index
	 * in urls. The first image gets id 1, hence the minus one when the viewer is opened.
	 */
	private int img = 0;
	private String mutualID;

	public void showCmsInfo4zt(ActivityInfoBean responses) {
		// Made visible before parsing, so the content panel is shown even if the date parse fails.
		mainContentLinearLayout.setVisibility(View.VISIBLE);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat formatDate1 = new SimpleDateFormat("MM-dd HH:mm");

		try {
			title = responses.detail.infoTitle;
			String date = responses.detail.publishTime;
			preorderStatus = responses.detail.preorderStatus;
			setMyRightBtn();
			String author = responses.detail.carrierDepteName;
			// 获取消息正文
			ArrayList<ActivityInfoBean.InfoContent> list = responses.detail.infoContent;

			titleTv.setText(title);
			authorTv.setText(author);

			// publishTime must match yyyy-MM-dd HH:mm and is shown as MM-dd HH:mm, without the
			// year. A parse failure jumps to the catch after title and author are set, so the body
			// content is not rebuilt.
			c.setTime(formatDate.parse(date));
			dateTv.setText(formatDate1.format(c.getTime()));

			msgcontent = (LinearLayout) this.findViewById(R.id.marketing_msgcontent_LinearLayout);
			// Cleared so a reload after a retry does not append the content twice.
			msgcontent.removeAllViews();

			// 获取图片网络地址
			int urlLength;
			ArrayList<String> linshi = new ArrayList<String>();
			for (ActivityInfoBean.InfoContent item : list) {
				String type = item.contentType;
				String str_item = item.contentString;
				// textview 显示
				if ("txt".equals(type)) {
					TextView text_item = new TextView(this);
					// Three tab characters act as a first-line indent. Linkify then turns web
					// URLs, e-mail addresses, phone numbers and map addresses into links.
					String content = "\t\t\t" + str_item;
					text_item.setText(content);
					text_item.setTextColor(Color.parseColor("#373737"));// 设置字体颜色
					text_item.setLineSpacing(3.4f, 1F);
					Linkify.addLinks(text_item, Linkify.ALL);
					// getTextSize is in pixels, so the size grows by 6 px, e.g. 42 px becomes 48
					// px. It is set back with COMPLEX_UNIT_PX so that no second density scaling is
					// applied.
					int textsize = (int) text_item.getTextSize() + 6;
					text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
					LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					msgcontent.addView(text_item, temp);
				}

				// imageview 显示
				if ("img".equals(type)) {
					img++;
					// The URL is added before the size check, so indexes in urls line up with img
					// even for images that get no view.
					linshi.add(str_item);
					urlLength = linshi.size();
					urls = new String[urlLength];
					for (int i = 0; i < urlLength; i++)
						urls[i] = linshi.get(i);

					final ImageView imageView = new ImageView(this);

					// Width and height arrive as strings and are parsed as integers; a zero in
					// either skips the image view entirely.
					int imgWidth = Integer.parseInt(item.imgWidth);
					int imgHeigth = Integer.parseInt(item.imgHeight);

					if (imgWidth != 0 && imgHeigth != 0) {
						Drawable dr = getResources()
								.getDrawable(R.drawable.widget_carpic_border);
						imageView.setBackgroundDrawable(dr);

						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int roomWidth = dm.widthPixels;
						// The height keeps the source aspect ratio against the full screen width:
						// a 1080 px screen and an 800x600 image give 1080*600/800 = 810 px. The
						// width is reduced by 28 dp, and FIT_XY stretches the bitmap to that box.
						int roomHeight = (roomWidth * imgHeigth / imgWidth);
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(roomWidth
								- AndroidUtils.dip2px(this, 28), roomHeight);
						para.gravity = Gravity.CENTER_HORIZONTAL;
						imageView.setLayoutParams(para);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setPadding(6, 6, 6, 6);

						imageView.setId(img);
						imageLoader.displayImage(str_item, imageView, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
										String message = null;
										// Maps the loader's failure type to a toast text, then
										// swaps the system delete icon in as the image.
										switch (failReason.getType()) {
											case IO_ERROR:
												message = "读取图片失败!";
												break;
											case OUT_OF_MEMORY:
												message = "内存溢出!";
												break;
											case UNKNOWN:
												message = "未知错误!";
												break;
											default:
												break;
										}
										Toast.makeText(ActivityInfoDetailsActivity.this, message,
												Toast.LENGTH_SHORT).show();
										imageView.setImageResource(android.R.drawable.ic_delete);
									}

									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {

									}
								});

						imageView.setImageResource(R.drawable.btn_all_selector);
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), ShowPicturesActivity.class);
								// The viewer gets a zero-based position and the whole URL array as
								// it stands at click time.
								intent.putExtra("show_position", imageView.getId() - 1);
								intent.putExtra("show_pictures", urls);
								startActivity(intent);

							}
						});

						msgcontent.addView(imageView);
					}

				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		// A failed sign-up only shows the result note from the response bean; the detail stays on
		// screen.
		if ("addVehicleBusinessHis".equals(netMessage.threadName)) {
			Toast.makeText(ActivityInfoDetailsActivity.this, netMessage.responsebean.resultNote,
					Toast.LENGTH_SHORT).show();
		} else {
			// A failed detail load hides the content and shows the retry panel, whose button runs
			// getMarketingDetail again.
			mainContentLinearLayout.setVisibility(View.INVISIBLE);
			loadingFailLinearLayout.setVisibility(View.VISIBLE);
			Button reButton = (Button) findViewById(R.id.btn_loadcontacts);
			reButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					loadingFailLinearLayout.setVisibility(View.INVISIBLE);
					getMarketingDetail();
				}
			});
		}
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		// Same split as uiError, but the sign-up message comes from netMessage.errors.
		if ("addVehicleBusinessHis".equals(netMessage.threadName)) {
			Toast.makeText(ActivityInfoDetailsActivity.this, netMessage.errors,
					Toast.LENGTH_SHORT).show();
		} else {
			mainContentLinearLayout.setVisibility(View.INVISIBLE);
			loadingFailLinearLayout.setVisibility(View.VISIBLE);
			Button reButton = (Button) findViewById(R.id.btn_loadcontacts);
			reButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					loadingFailLinearLayout.setVisibility(View.INVISIBLE);
					getMarketingDetail();
				}
			});
		}
	}

}
