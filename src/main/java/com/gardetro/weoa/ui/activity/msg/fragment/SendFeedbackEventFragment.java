/*
 * Builds a feedback event from a title, body text and up to nine picked images. Picked image paths
 * are kept in needToUploadItems and shown in a grid, followed by an add tile while fewer than nine
 * are held. attachments fills in step with those paths as uploads succeed. Sending uploads the
 * remaining images one at a time, with each callback starting the next. Only after the last upload
 * does it build the FeedbackEvent and hand it to sendEvent.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.event.FeedbackEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.adapter.AttachmentSelectGridAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.item.AttachmentSelectItem;
import com.gardetro.weoa.ui.view.DialogView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class SendFeedbackEventFragment extends SendEventBaseFragment {

    private EditText titleEditText;
    private EditText contentEditText;

    /**
     * Cap on images, used both for the grid's add tile and for the picker's allowed count.
     */
    private static final int MAX_COUNT = 9;
    private static final int REQUEST_IMAGE = 2;

    private GridView gridView;
    private DialogView progressDialog;
    private AttachmentSelectGridAdapter attachmentSelectGridAdapter;

    /**
     * Paths picked so far, in order. attachments.get(i) is the upload result for
     * needToUploadItems.get(i), so attachments.size() is also the index of the next image to
     * upload.
     */
    List<AttachmentSelectItem> needToUploadItems = new ArrayList<>();
    /**
     * The single add tile, type 0 with no path, reused on every grid rebuild.
     */
    private AttachmentSelectItem addSelectItem = new AttachmentSelectItem(0, null);
    private List<Attachment> attachments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_feedback_event;
    }

    @Override
    protected void initialize(View fragmentView) {

        gridView = (GridView) fragmentView.findViewById(R.id.dynamic_grid);
        gridView.setOnItemClickListener(onGridViewItemClickListener);

        titleEditText = (EditText) fragmentView.findViewById(R.id.et_feedback_title);
        contentEditText = (EditText) fragmentView.findViewById(R.id.et_feedback_content);

        initAttachmentData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                List<String> imageAddressList = data.getStringArrayListExtra("select_result");
                if (imageAddressList != null && imageAddressList.size() > 0) {

                    // New paths are appended to those already picked. The picker's limit keeps the
                    // total within MAX_COUNT.
                    attachmentSelectGridAdapter.clear();

                    for (String imageFilePath : imageAddressList) {
                        needToUploadItems.add(new AttachmentSelectItem(1,
                                imageFilePath));
                    }
                }
                // Rebuilt even when nothing was picked, which restores the add tile.
                initAttachmentData();
            }
        }
    }

    private AdapterView.OnItemClickListener onGridViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            AttachmentSelectItem selectItem = (AttachmentSelectItem) parent.getAdapter().getItem(position);

            if (selectItem != null) {
                // Only picked images with a path open the viewer. The add tile does nothing here,
                // because adding goes through onAddButtonClick.
                if (selectItem.getType() == 1) {
                    if (!TextUtils.isEmpty(selectItem.getUrl()))
                        PictureBrowseActivity.start(getActivity(), selectItem.getUrl());
                }
            }
        }
    };

    private AttachmentSelectGridAdapter.OnButtonClickListener onButtonClickListener = new AttachmentSelectGridAdapter.OnButtonClickListener() {
        @Override
        public void onCloseButtonClick(AttachmentSelectItem selectItem, int position) {
            // Drops the matching upload result so both lists stay aligned. With items [a, b, c]
            // and results [A, B], closing b leaves [a, c] and [A], and c is next to upload. An
            // item not yet uploaded has no result to drop.
            int index = needToUploadItems.indexOf(selectItem);
            if (index >= 0 && index < attachments.size()) {
                attachments.remove(index);
            }
            needToUploadItems.remove(selectItem);
            initAttachmentData();
        }

        @Override
        public void onAddButtonClick() {
            // Allows only the remaining room: with four images held, the picker may return five
            // more.
            int count = MAX_COUNT - needToUploadItems.size();

            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", count);
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    };

    private void initAttachmentData() {
        if (attachmentSelectGridAdapter == null) {
            attachmentSelectGridAdapter = new AttachmentSelectGridAdapter(getActivity(), new ArrayList<AttachmentSelectItem>());
            attachmentSelectGridAdapter.setOnButtonClickListener(onButtonClickListener);
            gridView.setAdapter(attachmentSelectGridAdapter);
        } else {
            // The adapter is created once and refilled afterwards, so the grid keeps the same
            // adapter.
            attachmentSelectGridAdapter.clear();
        }

        attachmentSelectGridAdapter.addAll(needToUploadItems);
        // Counted after the images are added. With nine images the add tile is left out, and with
        // eight it appears as the ninth cell.
        if (attachmentSelectGridAdapter.getCount() < MAX_COUNT) {
            attachmentSelectGridAdapter.add(addSelectItem);
        } else {
            attachmentSelectGridAdapter.remove(addSelectItem);
        }
        attachmentSelectGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void startSendEventMessage() {

        // Uploading starts only when some picked images lack a result. A retry after a failed
        // upload resumes at the failed image, because earlier results are kept.
        if (needToUploadItems != null && attachments != null && attachments.size() < needToUploadItems.size()) {
            progressDialog = ContextHelper.startProgressDialog(getActivity(), false);
            uploadPicture();
        } else {
            sendEventMessage();
        }
    }

    @Override
    protected boolean isSendable() {
        boolean result = false;
        if (titleEditText.getText().length() == 0) {
            ContextHelper.showInfo(getActivity(), R.string.msg_title_must_no_null);
        } else if (contentEditText.getText().length() == 0) {
            ContextHelper.showInfo(getActivity(), R.string.msg_content_must_no_null);
        } else {
            result = true;
        }
        return result;
    }

    private void uploadPicture() {

        // Takes the first image without a result. Each call uploads one image, and its callback
        // chains the next.
        AttachmentSelectItem attachmentSelectItem = needToUploadItems.get(attachments.size());

        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onUploadFileCallBack(UploadFileRequest request, UploadFileResponse response) {

                if (response != null && response.isSuccess()) {
                    // The attachment records the local file name and size together with the URL
                    // the server returned.
                    Attachment attachment = new Attachment(request.getTargetFile().getName(), response.getUrl(),
                            request.getTargetFile().length(), 1);

                    attachments.add(attachment);

                    // The title shows progress as done/total, for example "2/5" after the second
                    // of five uploads.
                    progressDialog.setTitile(String.format("%d/%d", attachments.size(), needToUploadItems.size()));

                    if (attachments.size() < needToUploadItems.size()) {
                        uploadPicture();
                    } else {
                        // After the last upload the event is sent, and then this dialog is closed.
                        sendEventMessage();
                        progressDialog.dismiss();
                    }
                } else {
                    // A failed upload stops the chain. Results already gathered stay for the next
                    // send.
                    ContextHelper.showInfo(getActivity(), R.string.msg_upload_fail);
                    progressDialog.dismiss();
                }
            }
        });
        httpDataOperation.uploadFile(1, attachmentSelectItem.getUrl());
    }

    private void sendEventMessage() {
        String title = titleEditText.getText().toString();
        String content = contentEditText.getText().toString();

        FeedbackEvent feedbackEvent = new FeedbackEvent();
        // Attachments are set only when there is at least one, so feedback without images leaves
        // them unset.
        if (attachments != null && attachments.size() > 0) {
            feedbackEvent.setAttachments(attachments);
        }
        feedbackEvent.setContent(content);
        feedbackEvent.setTitle(title);

        // The preview is the localized template filled with the title.
        sendEvent(feedbackEvent, String.format(getString(R.string.msg_preview_feedback_s), title));
    }

}
