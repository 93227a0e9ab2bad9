// Stand-in for me.nereo.multi_image_selector.MultiImageSelectorActivity of MultiImageSelector
// (not served by any registry). A small working replacement: a grid of the pictures (jpg, jpeg,
// png, gif, newest first) found under the shared DCIM and Pictures folders, with a camera tile
// first when "show_camera" is set. In single mode ("select_count_mode" 0) a tap picks the picture;
// in multi mode (1) taps mark up to "max_select_count" pictures and the done button returns them.
// The result holds the files' paths as the string list "select_result".
package me.nereo.multi_image_selector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MultiImageSelectorActivity extends Activity {

	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private static final int REQUEST_CAMERA = 100;

	private int maxCount;
	private int mode;
	private boolean showCamera;
	private final List<File> images = new ArrayList<File>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private File cameraFile;
	private Button doneButton;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The library also reads a list of paths to mark as selected at the start; this stub reads
		// only these three extras, so every grid opens with nothing selected.
		maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText("图片");
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		doneButton = new Button(this);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(selected);
			}
		});
		if (mode == MODE_MULTI) {
			bar.addView(doneButton);
		}
		root.addView(bar);
		// One grid holds every picture found, with no folder picker or preview as in the library.
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (showCamera && position == 0) {
					openCamera();
				} else {
					select(images.get(showCamera ? position - 1 : position));
				}
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// Pictures come only from walking the DCIM and Pictures folders, where the library queries
		// the media store, so images saved elsewhere on the device do not show up here.
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		Collections.sort(images, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		updateDoneButton();
	}

	private void findImages(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".gif")) {
				images.add(file);
			}
		}
	}

	private void select(File image) {
		String path = image.getAbsolutePath();
		if (mode == MODE_SINGLE) {
			ArrayList<String> result = new ArrayList<String>();
			result.add(path);
			finishWith(result);
			return;
		}
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			Toast.makeText(this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		updateDoneButton();
		adapter.notifyDataSetChanged();
	}

	private void updateDoneButton() {
		doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
		doneButton.setEnabled(!selected.isEmpty());
	}

	private void openCamera() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
			ArrayList<String> result = new ArrayList<String>(selected);
			result.add(cameraFile.getAbsolutePath());
			finishWith(result);
		}
	}

	private void finishWith(ArrayList<String> result) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, result);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size() + (showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return showCamera && position == 0 ? null : images.get(showCamera ? position - 1 : position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView == null ? new ImageView(MultiImageSelectorActivity.this)
					: (ImageView) convertView;
			int size = getResources().getDisplayMetrics().widthPixels / 3;
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			File image = (File) getItem(position);
			if (image == null) {
				view.setImageResource(android.R.drawable.ic_menu_camera);
				view.setAlpha(1f);
				return view;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			view.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath(), options));
			view.setAlpha(selected.contains(image.getAbsolutePath()) ? 0.5f : 1f);
			return view;
		}
	}
}
