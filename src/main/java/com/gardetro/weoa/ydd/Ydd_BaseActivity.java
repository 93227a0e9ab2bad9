/*
 * Wraps every screen of this module in a shared title bar with back and menu buttons, and carries
 * identity, groupId, userId and functionId from screen to screen. onCreate reads the four values
 * from the intent, and startActivity and startActivityForResult put them back on each outgoing
 * intent, so a subclass passes them on without extra code. setContentView inflates the subclass
 * layout inside the bar layout, and findViewById then searches only that inflated content.
 */
package com.gardetro.weoa.ydd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.customview.MenuOrDialog;
import com.gardetro.weoa.ydd.customview.MenuOrDialogView;

import java.util.ArrayList;

/**
 * 这个活动是一个带标题的活动
 */
public class Ydd_BaseActivity extends Activity {

	private RelativeLayout back;
	private RelativeLayout menu;
	private ImageView menu_image;
	private TextView title;
	private View contentView;
	private ViewGroup parentView;
	private MenuCallBack menuCallBack;

	private MenuOrDialog dialog;
	
	/**
	 * Filled from the intent extras in onCreate, and -1 when an extra is missing; subclasses read
	 * them directly.
	 */
	public int identity;
	public long groupId;
	public long userId;
	public long functionId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent!=null){
			groupId = intent.getLongExtra("groupId", -1);
			userId = intent.getLongExtra("userId", -1);
			identity = intent.getIntExtra("identity", -1);
			functionId = intent.getLongExtra("functionId", -1);
		}
	}

	/**
	 * putExtra replaces any same-named extras the caller set, so the next screen gets this
	 * screen's values.
	 */
	private Intent putIntentExtra(Intent intent){
		intent.putExtra("identity", identity);
		intent.putExtra("groupId", groupId);
		intent.putExtra("userId", userId);
		intent.putExtra("functionId", functionId);
		return intent;
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(putIntentExtra(intent));
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(putIntentExtra(intent), requestCode);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The given layout is not used as the window content: the bar layout is, and the subclass
		// layout goes into its ydd_baseactivity_main container.
		super.setContentView(R.layout.ydd_baseactivity);
		back = (RelativeLayout) super.findViewById(R.id.ydd_baseactivity_back);
		menu = (RelativeLayout) super.findViewById(R.id.ydd_baseactivity_menu);
		title = (TextView) super.findViewById(R.id.ydd_baseactivity_title);
		parentView = (ViewGroup) super.findViewById(R.id.ydd_baseactivity_main);
		menu_image = (ImageView) super.findViewById(R.id.ydd_baseactivity_menu_image);
		// With attachToRoot true, inflate returns parentView itself, so contentView is the
		// container that holds the subclass views.
		contentView = LayoutInflater.from(this).inflate(layoutResID, parentView, true);
	}
	
	@Override
	public View findViewById(int id) {
		// Must follow setContentView, since contentView is null before it; the bar's own views are
		// looked up through super.findViewById instead.
		return contentView.findViewById(id);
	}
	
	/**
	 * 设置标题
	 * @param str
	 */
	public void setTitle(String str) {
		// Null and empty titles both clear the text.
		if (!TextUtils.isEmpty(str))
			title.setText(str);
		else {
			title.setText("");
		}
	}

	public void hasBack(boolean yn) {
		if (yn) {
			back.setVisibility(RelativeLayout.VISIBLE);
			back.setOnClickListener(clickListener);
		} else {
			back.setVisibility(RelativeLayout.GONE);
		}
	}
	
	public void hasMenu(boolean yn) {
		if (yn) {
			menu.setVisibility(RelativeLayout.VISIBLE);
		} else {
			menu.setVisibility(RelativeLayout.GONE);
		}
		// The click listener is set even when the menu is hidden.
		menu.setOnClickListener(clickListener);
	}
	
	public void setMenuImageView(int ResourceId) {
		menu_image.setImageResource(ResourceId);
	}

	public void setMenuCallBack(MenuCallBack menuCallBack) {
		this.menuCallBack = menuCallBack;
	}
	
	/**
	 * 行高和弹框宽度按比例来算
	 */
	public void setMenuContent(ArrayList<String> menu, final MenuItemCallBack itemCallBack) {
		// The dialog is built only on the first call, with item height 0.07 and width 0.3 passed
		// to the builder as fractions; later calls with another list change nothing.
		if (dialog==null) {
		   float itemHeight = 0.07F;//行高
		   float width = 0.3F;//宽度
		   dialog = new MenuOrDialog(this).buildItemHeight(itemHeight).buildWidth(width)
			    .buildItemMaxNumber(menu.size()).buildList(menu).buildTheme(R.style.bumohu_dialog).buildTitleHeight(0.0F)
			    .buildTitle(null).build();
		   dialog.setMyViewItemOnclickInterface(new MenuOrDialogView.NewViewItemOnclickInterface() {
			
			@Override
			public void itemOnclick(int which) {
				 // The chosen index reaches the callback first, then the dialog closes.
				 itemCallBack.click(which);
				 dialog.dismiss();
			}
		});
		}
	}
	
	public interface MenuCallBack{
		public void click();
	}
	
	public interface MenuItemCallBack{
		public void click(int which);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ydd_baseactivity_back:
				Ydd_BaseActivity.this.finish();
				break;
				
			case R.id.ydd_baseactivity_menu:
				// Without a built menu dialog, the click goes to menuCallBack if one is set; with
				// one, the dialog gets the menu view and is shown.
				if (dialog==null) {
					if (menuCallBack!=null) {
						menuCallBack.click();
					}
				}else{
					dialog.setShowBottomView(menu);
					dialog.show();
				}
				break;

				default:
					break;

				}
			}
	   };
	   
	   /**
	    * Returns this activity as a Context, for use inside anonymous classes.
	    */
	   public Context getActivity(){
		   return this;
	   }
}
