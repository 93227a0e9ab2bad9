/*
 * Handles taps on an attachment list item. Pictures open in a picture browser. When the adapter is
 * an AttachmentGridAdapter, the browser gets all its pictures with the tapped one selected;
 * otherwise it gets the tapped picture alone. Other attachments are looked up by name in the
 * download directory. An existing file opens through the intent from AttachmentUtil, and a missing
 * one starts a download after an info message. A name that resolves outside that directory makes
 * the tap do nothing.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.adapter.AttachmentGridAdapter;
import com.gardetro.weoa.utils.AttachmentUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class OnAttachmentClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public OnAttachmentClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null context makes the tap do nothing, since every branch needs it to start an
        // activity or a download.
        if (context != null) {

            Adapter _adapter = parent.getAdapter();
            Attachment attachment = (Attachment) _adapter.getItem(position);

            if (AttachmentUtil.isPicture(attachment)) {
                if (_adapter instanceof AttachmentGridAdapter) {
                    AttachmentGridAdapter gridAdapter = (AttachmentGridAdapter) _adapter;
                    List<String> paths = gridAdapter.getAllPictures();
                    // The index is found by matching the tapped path. If the path is not in the
                    // list, indexOf gives -1 and that value is passed on unchanged.
                    int index = paths.indexOf(attachment.getPath());
                    PictureBrowseActivity.start(context, paths.toArray(new String[0]), index);
                } else {
                    PictureBrowseActivity.start(context, attachment.getPath());
                }
            } else {
                // The attachment name is joined to the download path as it is, so a name
                // containing ".." could point elsewhere; the check below stops that.
                String _path = ConExpression.DOWNLOAD_PATH + File.separator + attachment.getName();
                File _file = new File(_path);
                if (!isInDownloadDir(_file)) {
                    return;
                }
                // Only an existing file is opened. If AttachmentUtil returns no intent, nothing is
                // started.
                if (_file.exists()) {
                    Intent _intent = AttachmentUtil.openFile(context, _path);
                    if (_intent != null) {
                        context.startActivity(_intent);
                    }
                } else {
                    ContextHelper.showInfo(context, "开始下载" + attachment.getName());
                    AttachmentUtil.startDownloadingFile(context, attachment);
                }
            }

        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so each path is judged by where it really
     * points. An IOException during resolution counts as outside.
     */
    private static boolean isInDownloadDir(File file) {
        try {
            String base = new File(ConExpression.DOWNLOAD_PATH).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator makes this a whole-directory match. With base /d/down, the
            // file /d/downloads/x does not start with /d/down/ and is rejected, while /d/down/x
            // passes. The base directory itself is also rejected.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
