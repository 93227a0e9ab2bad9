/*
 * Lets the user write a text post with up to four images and publish it as an information event.
 * Chosen image paths live in needToUploadItems and are shown in a grid followed by an add tile
 * while there is room, and the attachments list holds upload results at the same indexes. Sending
 * from the options menu uploads images one at a time, resuming at attachments.size(), and builds
 * the event only after the last upload succeeds. The send item's enabled state is recomputed on
 * every text or grid change, and the chosen paths and text survive activity save and restore.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.event.InformationEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.adapter.AttachmentSelectGridAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.item.AttachmentSelectItem;
import com.gardetro.weoa.ui.view.DialogView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 发布资讯事件fragment
 */
public class SendInformationEventFragment extends SendEventBaseFragment {

    private static final int REQUEST_IMAGE = 2;

    /**
     * Grid capacity: with fewer than four images the add tile takes an extra slot, and the
     * selector is limited to the remaining count.
     */
    private static final int MAX_COUNT = 4;
    private EditText contentEditText;
    private Menu menu;
    private GridView gridView;
    private AttachmentSelectGridAdapter attachmentSelectGridAdapter;
    private String content;
    private DialogView progressDialog;

    /**
     * Local image paths in selection order. Index i pairs with attachments index i once that image
     * is uploaded.
     */
    private List<AttachmentSelectItem> needToUploadItems = new ArrayList<>();
    /**
     * The same add tile instance (type 0) is reused, so initAttachmentData can add and remove it.
     */
    private AttachmentSelectItem addSelectItem = new AttachmentSelectItem(0, null);
    /**
     * Its size counts the leading images already uploaded and is the index of the next image to
     * upload.
     */
    private List<Attachment> attachments = new ArrayList<>();

    /**
     * Only image items (type 1) with a path open the picture viewer. The add tile is type 0 and is
     * ignored here.
     */
    private AdapterView.OnItemClickListener onGridViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            AttachmentSelectItem item = (AttachmentSelectItem) adapterView.getAdapter().getItem(position);
            if (item != null && item.getType() == 1 && !TextUtils.isEmpty(item.getUrl())) {
                PictureBrowseActivity.start(getActivity(), item.getUrl());
            }
        }
    };

    private AttachmentSelectGridAdapter.OnButtonClickListener onButtonClickListener = new AttachmentSelectGridAdapter.OnButtonClickListener() {
        @Override
        public void onCloseButtonClick(AttachmentSelectItem item, int position) {
            // The matching attachment is dropped by the item's index so the two lists stay
            // aligned. For example, with three images of which two are uploaded, closing the
            // second leaves two images and one attachment, and the next send uploads the image now
            // at index 1.
            int index = needToUploadItems.indexOf(item);
            if (index >= 0 && index < attachments.size()) {
                attachments.remove(index);
            }
            needToUploadItems.remove(item);
            initAttachmentData();
            refreshMenu();
        }

        @Override
        public void onAddButtonClick() {
            // With three images already chosen, the selector may return at most one more.
            int maxSelectNum = MAX_COUNT - needToUploadItems.size();
            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", maxSelectNum);
            // 多选模式
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    };

    private TextWatcher onContentChangeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Kept only for onActivitySave, because sending reads the edit text directly.
            content = s.toString();
            refreshMenu();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_information_event;
    }

    @Override
    protected void initialize(View rootView) {
        setHasOptionsMenu(true);

        gridView = (GridView) rootView.findViewById(R.id.dynamic_grid);
        gridView.setOnItemClickListener(onGridViewItemClickListener);

        contentEditText = (EditText) rootView.findViewById(R.id.et_information_content);
        contentEditText.addTextChangedListener(onContentChangeWatcher);

        initAttachmentData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;

        menu.add(1, Menu.FIRST, Menu.FIRST, R.string.msg_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        refreshMenu();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startSendEventMessage();
        return super.onOptionsItemSelected(item);
    }

    /***
     * 刷新菜单状态
     */
    private void refreshMenu() {
        // Enabled when there is text or at least one image. An adapter count of 2 or more means an
        // image is present, since with no images the grid holds only the add tile.
        boolean menuEnable = !(contentEditText.getText().length() == 0 &&
                (attachmentSelectGridAdapter == null || attachmentSelectGridAdapter.getCount() < 2));

        if (menu != null && menu.getItem(0) != null) {
            menu.getItem(0).setEnabled(menuEnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled selections change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                // Returned paths are appended to the existing selection, and the adapter is
                // rebuilt from it just below.
                attachmentSelectGridAdapter.clear();
                for (String path : paths) {
                    needToUploadItems.add(new AttachmentSelectItem(1, path));
                }
            }
            initAttachmentData();
            refreshMenu();
        }
    }


    /***
     * 初始化附件数据
     */
    private void initAttachmentData() {
        // Rebuilds the grid from needToUploadItems, creating the adapter on the first call from
        // initialize. Three images give four cells including the add tile, while four images give
        // four cells without it.
        if (attachmentSelectGridAdapter == null) {
            attachmentSelectGridAdapter = new AttachmentSelectGridAdapter(getActivity(), new ArrayList<AttachmentSelectItem>());
            attachmentSelectGridAdapter.setOnButtonClickListener(onButtonClickListener);
            gridView.setAdapter(attachmentSelectGridAdapter);
        } else {
            attachmentSelectGridAdapter.clear();
        }
        attachmentSelectGridAdapter.addAll(needToUploadItems);
        if (attachmentSelectGridAdapter.getCount() < MAX_COUNT) {
            attachmentSelectGridAdapter.add(addSelectItem);
        } else {
            attachmentSelectGridAdapter.remove(addSelectItem);
        }
        attachmentSelectGridAdapter.notifyDataSetChanged();
    }


    /***
     * 开始发送事件消息
     */
    @Override
    protected void startSendEventMessage() {
        // 如果图片没有全部上传
        if (needToUploadItems != null && attachments != null && attachments.size() < needToUploadItems.size()) {
            // The dialog must exist before the first upload because the upload callback retitles
            // and dismisses it.
            progressDialog = ContextHelper.startProgressDialog(getActivity(), false);
            uploadPicture();
        } else {
            // When every image already has an attachment, including the case with no images, the
            // event goes out at once.
            sendEventMessage();
        }
    }

    @Override
    protected boolean isSendable() {
        // The first check matches refreshMenu's test. The second requires non-blank text, so
        // images with only whitespace text still fail, with their own message.
        boolean isSendable = false;
        if (!(contentEditText.getText().length() == 0 &&
                (attachmentSelectGridAdapter == null || attachmentSelectGridAdapter.getCount() < 2))) {
            isSendable = true;
        } else {
            ContextHelper.showInfo(getActivity(), R.string.msg_content_attachment_must_no_null);
        }
        if (isSendable && contentEditText.getText().toString().trim().length() == 0) {
            isSendable = false;
            ContextHelper.showInfo(getActivity(), R.string.msg_content_must_no_null);
        }
        return isSendable;
    }

    /***
     * 上传图片
     */
    private void uploadPicture() {
        // Uploads the first image without an attachment, and the callback calls this again, so
        // uploads run strictly in sequence. With three images the dialog title goes 1/3, 2/3, 3/3
        // before the event is sent.
        AttachmentSelectItem item = needToUploadItems.get(attachments.size());
        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onUploadFileCallBack(UploadFileRequest request, UploadFileResponse response) {
                if (response != null && response.isSuccess()) {
                    Attachment attachment = new Attachment(request.getTargetFile().getName(), response.getUrl(), request.getTargetFile().length(), 1);
                    attachments.add(attachment);

                    progressDialog.setTitile(String.format("%d/%d", attachments.size(), needToUploadItems.size()));
                    if (attachments.size() < needToUploadItems.size()) {
                        // 如果没有传完递归传图片
                        uploadPicture();
                    } else {
                        sendEventMessage();
                        progressDialog.dismiss();
                    }
                } else {
                    // A failure stops the chain but keeps the attachments already uploaded, so the
                    // next send resumes from the failed image.
                    ContextHelper.showInfo(getActivity(), R.string.msg_upload_fail);
                    progressDialog.dismiss();
                }
            }
        });
        httpDataOperation.uploadFile(1, item.getUrl());
    }

    /**
     * 发送事件消息
     */
    private void sendEventMessage() {
        // Attachments are set only when at least one exists, and the preview text switches to a
        // content-free string when the text is empty.
        String content = contentEditText.getText().toString();
        InformationEvent informationEvent = new InformationEvent();
        if (attachments != null && attachments.size() > 0) {
            informationEvent.setAttachments(attachments);
        }
        informationEvent.setContent(content);
        String msgContent;
        if (TextUtils.isEmpty(content)) {
            msgContent = getString(R.string.msg_preview_information);
        } else {
            msgContent = String.format(getString(R.string.msg_preview_information_s), content);
        }
        sendEvent(informationEvent, msgContent);
    }

    @Override
    public void onActivitySave(Bundle outState) {
        // Attachments are not saved, so after a restore every image is uploaded again from the
        // first.
        if (needToUploadItems != null && needToUploadItems.size() > 0) {
            outState.putSerializable("Images", (Serializable) needToUploadItems);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("Content", content);
        }
        super.onActivitySave(outState);
    }

    @Override
    public void onActivityRestore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Serializable images = savedInstanceState.getSerializable("Images");
            if (images != null) {
                // Replaces the selection and rebuilds the grid. The text's setText fires the
                // watcher, which updates the content field and the menu.
                needToUploadItems = (List<AttachmentSelectItem>) images;
                initAttachmentData();
            }

            String content = savedInstanceState.getString("Content");
            if (!TextUtils.isEmpty(content) && contentEditText != null) {
                contentEditText.setText(content);
            }

            super.onActivityRestore(savedInstanceState);
        }
    }
}
