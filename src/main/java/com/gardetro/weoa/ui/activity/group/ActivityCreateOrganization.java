/*
 * Lets the user build a new group from a name, an introduction, a type chosen by radio button and
 * an optional logo, then submits it through one HttpDataOperation whose single listener handles
 * every server reply. The logo goes from a gallery pick to a crop, then to a file on external
 * storage, then to an upload whose returned URL is kept in headUrl and sent with the group; a
 * group submitted before that reply arrives carries whatever the last finished upload returned, or
 * null. The team type needs a parent enterprise taken from the local contact store. On a
 * successful save the group is cached locally and recorded as owned by the current user, and
 * sign-in settings returned by the sign setup screen are saved against the new group id before the
 * screen closes.
 */
package com.gardetro.weoa.ui.activity.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.OASignInfo;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveCompanyRequest;
import com.gardetro.weoa.http.request.SaveGroupRequest;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.response.SaveCompanyResponse;
import com.gardetro.weoa.http.response.SaveGroupResponse;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.apply.ApplySet;
import com.gardetro.weoa.ui.activity.group.sign.SignSet;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ActivityCreateOrganization extends ToolbarActivity {
	private final static Logger mLog = Logger
			.getLogger(ActivityCreateOrganization.class);
	private static final String TAG = ActivityCreateOrganization.class
			.getSimpleName();
	private EditText organizationNameEt;
	private EditText companyAddressEt;
	private EditText telephoneEt;
	private CheckBox signCb;
	private CheckBox applyCb;
	private CheckBox redPacketCb;

	private RadioGroup radioGroup;
	private RadioButton enterpriseRbtn;
	private RadioButton nonstopRbtn;
	private RadioButton companyRbtn;

	private LinearLayout organizationFuntionLayout;
	private LinearLayout companyInfoLayout;
	private ImageView logoIv;
	private EditText introdutionEt;

	/**
	 * Set by the radio listener: 0 for the enterprise button, 2 for the nonstop button and 1 for
	 * the team button; it is sent unchanged as the group type.
	 */
	private int groupType;
	/**
	 * Holds the URL from the last successful upload and stays null until one succeeds;
	 * doCreateGroupOperation sends it as the group head.
	 */
	private String headUrl;
	private Bitmap bitmap;
	
	private HttpDataOperation operation;

    /**
     * Parent chosen in the team dialog; it is read only when groupType is 1.
     */
    private Group belongEnterprise;
    /**
     * Filled from the sign setup result and saved only after the group save succeeds.
     */
    private OASignInfo signInfo;

    /**
     * These codes route results in onActivityResult, so each must stay distinct.
     */
    private static final int SIGN_REQUEST_CODE = 0;
	private static final int APPLY_REQUEST_CODE = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;

	public static void start(Context context) {
		Intent intent = new Intent(context, ActivityCreateOrganization.class);
		context.startActivity(intent);
	}

	public ActivityCreateOrganization() {
		groupType = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_organization);
		initView();
		setListener();
		initOperation();
	}

	/**
	 * A fixed name, so each new logo replaces the file written for the previous one.
	 */
	final String headName = "organization.jpg";

	private void initOperation() {
		operation = new HttpDataOperation(this);
		operation.setListener(new SimpleHttpDataOperationListener() {
			@Override
			public void onSaveGroupCallBack(SaveGroupRequest request,
					SaveGroupResponse response) {
				// Closes the dialog opened in doCreateGroupOperation before any outcome is shown,
				// so a failed save does not leave it spinning.
				ContextHelper.stopProgressDialog();
				if (response == null) {
					ContextHelper.nullResponse(ActivityCreateOrganization.this);
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(ActivityCreateOrganization.this,
							response.getNote());
				} else {
					Group group = response.getGroup();
					ContextHelper.showInfo(getString(R.string.add_succeed));
					ContactDao.saveGroup(group);
					ContactDao.saveOwnedGroup(SystemSettings.newInstance()
							.getUserId(), group.getId());
					// The sign-in settings were made before the group had an id.
					if (signInfo != null) {
						signInfo.setGroupId(group.getId());
						operation.saveSignInfo(signInfo);
					}
					finish();
				}
			}
			
			@Override
			public void onUploadFileCallBack(UploadFileRequest request,
					UploadFileResponse response) {
				// No progress dialog is opened for uploads, so none is closed here.
				super.onUploadFileCallBack(request, response);
				if(response == null){
					ContextHelper.nullResponse(ActivityCreateOrganization.this);
				} else if(!response.isSuccess()){
					ContextHelper.showInfo(ActivityCreateOrganization.this, response.getNote());
				} else {
					// A failed upload leaves headUrl at its earlier value, so the group can still
					// be saved with the old logo URL or none.
					headUrl = response.getUrl();
				}
			}

			@Override
			public void onSaveCompanyCallBack(SaveCompanyRequest request,
					SaveCompanyResponse response) {
				// Follows the same close-dialog, check-null, check-success pattern as the group
				// save.
				ContextHelper.stopProgressDialog();
				if (response == null) {
					ContextHelper.nullResponse(ActivityCreateOrganization.this);
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(ActivityCreateOrganization.this,
							response.getNote());
				} else {
					ContextHelper.showInfo(getString(R.string.add_succeed));
					finish();
				}
			}
		});
	}

	private void initView() {
		setActionBarTitle(R.string.create_organization);
		setCanBackable(true);
		organizationFuntionLayout = (LinearLayout) findViewById(R.id.organization_funtion_layout);
		companyInfoLayout = (LinearLayout) findViewById(R.id.company_info_layout);
		organizationNameEt = (EditText) findViewById(R.id.organization_name_et);
		companyAddressEt = (EditText) findViewById(R.id.company_address_et);
		telephoneEt = (EditText) findViewById(R.id.telephone_et);
		signCb = (CheckBox) findViewById(R.id.sign_cb);
		applyCb = (CheckBox) findViewById(R.id.apply_cb);
		redPacketCb = (CheckBox) findViewById(R.id.red_packet_cb);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		enterpriseRbtn = (RadioButton) findViewById(R.id.enterprise_Rbtn);
		nonstopRbtn = (RadioButton) findViewById(R.id.nonstop_Rbtn);
		companyRbtn = (RadioButton) findViewById(R.id.team_Rbtn);
		logoIv = (ImageView) findViewById(R.id.logo_iv);
		introdutionEt = (EditText) findViewById(R.id.introduction_et);
	}

	private void setListener() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is the view id of the newly checked button, so each case
						// matches one button from initView.
						switch (checkedId) {
						case R.id.enterprise_Rbtn:
							groupType = 0;
							break;
						case R.id.nonstop_Rbtn:
							groupType = 2;
							break;
						case R.id.team_Rbtn:
							// a team must belong to an existing enterprise circle
							final List<Group> enterprises = ContactDao
									.findGroupsByType(0);
							// With no local enterprise, the check is moved back to the enterprise
							// button, which fires this listener again and resets groupType to 0.
							if(enterprises.size() == 0) {
								ContextHelper.showInfo("请创建或加入一个工作圈");
								radioGroup.check(R.id.enterprise_Rbtn);
							} else {
								// groupType becomes 1 before a parent is picked; submitting needs
								// one picked.
								groupType = 1;
								List<String> names = new ArrayList<String>();
								for (Group g : enterprises) {
									names.add(g.getGroupName());
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(
										ActivityCreateOrganization.this);
								builder.setTitle("选择工作圈");
								// The items are built in the same order as enterprises, so the
								// index passed to onClick maps straight back to a Group.
								String[] items = names.toArray(new String[names.size()]);
								builder.setItems(items, new DialogInterface. OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Dismissing the dialog without a choice leaves
										// belongEnterprise as it was, possibly null, and submit
										// then asks for one.
										belongEnterprise = enterprises.get(which);
									}
								});
								builder.show();
							}
							break;
						default:
							break;
						}
					}
				});
		signCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Only checking starts the setup screen; unchecking leaves any signInfo
					// already received, so it is still saved with the group.
					SignSet.startActivity(ActivityCreateOrganization.this,
							SIGN_REQUEST_CODE);
				}
			}
		});
		applyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Started without a request code, so no result from it reaches
					// onActivityResult.
					Intent intent = new Intent(
							ActivityCreateOrganization.this, ApplySet.class);
					startActivity(intent);
				}
			}
		});
		redPacketCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		logoIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked image comes back under PHOTO_REQUEST_GALLERY and is then sent on to
				// the crop step.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
	}

	protected void doCreateGroupOperation() {
		// A team without a chosen parent is refused before the progress dialog opens, so no dialog
		// needs closing here.
		if (groupType == 1 && belongEnterprise == null) {
			ContextHelper.showInfo("请选择工作圈");
			return;
		}
		ContextHelper.startProgressDialog(getActivity());
		Group group = new Group();
		group.setHead(headUrl);
		group.setType(groupType);
		// Only teams carry a parent id; the other types leave pid unset.
		if(groupType == 1){
			group.setPid(belongEnterprise.getId());
		}
		group.setGroupName(organizationNameEt.getText().toString());
		group.setUserId(SystemSettings.newInstance().getUserId());
		// The introduction text is stored in the group's Ex1 field.
		group.setEx1(introdutionEt.getText().toString());
		operation.saveGroup(group);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 1, "提交").setIcon(R.drawable.icon_submit_black)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// TextUtils.isEmpty only rejects an empty name, so a name of spaces alone is still
			// submitted.
			if (TextUtils.isEmpty(organizationNameEt.getText())) {
				ContextHelper.showInfo(getString(R.string.please_input_organization_name));
			} else {
				doCreateGroupOperation();
			}
			break;
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		// The submit case breaks out to here, so the superclass also sees item 0.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is checked only for the sign result. The gallery step goes on whenever
		// data is non-null, and the crop step when data also carries a bitmap.
		switch (requestCode) {
		case SIGN_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				signInfo = (OASignInfo) data.getSerializableExtra("signInfoResponse");
				MyTrace.d(TAG, "result", signInfo);
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				Uri uri = data.getData();
				// Asks for a square 250 by 250 crop with return-data set, so the result arrives as
				// a Bitmap in the data extra rather than as a file.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 250);
				intent.putExtra("outputY", 250);
				intent.putExtra("outputFormat", "JPEG");
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, PHOTO_REQUEST_CUT);
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// The cropped image is shown at once, even if the later write or upload fails.
				bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap != null) {
					logoIv.setImageBitmap(bitmap);
					String logoPath = saveBitmap(bitmap);
					// A failed write gives a null path, and then no upload starts and headUrl
					// keeps its earlier value.
					if (logoPath != null) {
						operation.uploadFile(0, logoPath);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes bm to the fixed file and returns its path, or null when writing failed. The bytes are
	 * PNG whatever the name says, and PNG ignores the quality value 90.
	 */
	public String saveBitmap(Bitmap bm) {
		// Written to the root of external storage, so the path handed to the upload is always this
		// same file.
		File f = new File(Environment.getExternalStorageDirectory(), headName);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return f.getPath();
	}
}
