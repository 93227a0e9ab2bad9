/*
 * Shows the contents of one folder as a list, folders before files, and lets the user browse, open
 * and delete them. Each instance reads its folder path from the arguments that build sets. Tapping
 * a folder pushes a new instance for that folder onto the back stack, while tapping a file opens
 * it through an intent from AttachmentUtil. An options-menu item toggles an edit mode, which is
 * passed to MyDocumentsAdapter through setMode; in this mode taps toggle selection and a toolbar
 * offers select-all and delete. After a delete the list is rebuilt from disk with a fresh adapter.
 */
package com.gardetro.weoa.ui.activity.self.mydocuments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.self.mydocuments.adapter.MyDocumentsAdapter;
import com.gardetro.weoa.utils.AttachmentUtil;
import com.gardetro.weoa.utils.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyDocumentsFragment extends Fragment {

    private View              fileToolBarView;
    private ListView          fileListView;
    private Button            selectAllButton;
    private Button            deleteButton;

    private MyDocumentsAdapter myDocumentsAdapter;
    private String            filePath;
    private Menu              menu;
    private boolean           isModify = false;

    public MyDocumentsFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * initFileListData requires the FilePath argument, which this factory puts in the bundle.
     */
    public static MyDocumentsFragment build(String filePath) {
        MyDocumentsFragment myDocumentsFragment = new MyDocumentsFragment();

        Bundle bunlder = new Bundle();
        bunlder.putString("FilePath", filePath);

        myDocumentsFragment.setArguments(bunlder);

        return myDocumentsFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu so changeMode can retitle its first item; changeMode therefore relies on
        // this having run.
        this.menu = menu;
        menu.add(1, 1, 1, "编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item reaching this fragment toggles edit mode and is reported handled, since the
        // id is not checked.
        changeMode(!isModify);

        return true;
    }

    /**
     * Keeps the fragment flag, the adapter mode, the toolbar visibility and the menu title in
     * step; leaving edit mode also drops every selection.
     */
    private void changeMode(boolean isModify) {
        this.isModify = isModify;
        myDocumentsAdapter.setMode(isModify);

        fileToolBarView.setVisibility(isModify ? View.VISIBLE : View.GONE);

        menu.getItem(0).setTitle(isModify ? "取消" : "编辑");

        if (!isModify) {
            myDocumentsAdapter.clearSelect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_documents, container, false);

        fileListView = (ListView)view.findViewById(R.id.lsv_my_documnets);

        initFileListData();

        View emptyView = view.findViewById(R.id.tv_empty);
        fileListView.setEmptyView(emptyView);
        fileListView.setOnItemClickListener(onItemClickListener);

        fileToolBarView = view.findViewById(R.id.layout_file_toolbar);
        selectAllButton = (Button)view.findViewById(R.id.btn_select_all);
        deleteButton = (Button)view.findViewById(R.id.btn_delete);

        selectAllButton.setOnClickListener(onClickListener);
        deleteButton.setOnClickListener(onClickListener);

        return view;
    }

    @Override
    public void onStart() {
        // Each start re-registers this instance with a MyDocumentsActivity host, so after popping
        // back the restored folder fragment becomes current again.
        if (getActivity() instanceof MyDocumentsActivity) {
            ((MyDocumentsActivity)getActivity()).setCurrentFragment(this);
        }

        super.onStart();
    }

    private void initFileListData() {
        filePath = getArguments().getString("FilePath");

        List<File> files = getFiles(filePath);
        // getFiles returns null when the path does not exist; an empty list then lets the empty
        // view show.
        if (files == null) {
            files = new ArrayList<File>();
        }

        myDocumentsAdapter = new MyDocumentsAdapter(getActivity(), files);
        // A rebuilt adapter starts with no selections but keeps the current edit mode.
        myDocumentsAdapter.setMode(isModify);
        fileListView.setAdapter(myDocumentsAdapter);
    }

    private List<File> getFiles(String filePath) {
        File rootFile = new File(filePath);
        List<File> fileList = null;
        // Lists directories first and then all other entries in two passes; listFiles can return
        // null, for instance when the path is not a directory, and that pass then adds nothing.
        if (rootFile.exists()) {
            fileList = new ArrayList<File>();

            File[] directory = rootFile.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });

            if (directory != null) {
                fileList.addAll(Arrays.asList(directory));
            }

            File[] subFiles = rootFile.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    return !pathname.isDirectory();
                }
            });

            if (subFiles != null) {
                fileList.addAll(Arrays.asList(subFiles));
            }
        }

        return fileList;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside edit mode a tap navigates; in edit mode it only toggles the row's selection
            // and updates the select-all label.
            if (!isModify) {
                File file = myDocumentsAdapter.getItem(position);
                if (file.isDirectory()) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    // Replaces the container with a fragment for the subfolder and adds it to the
                    // back stack, so Back returns to this folder.
                    ft.replace(R.id.layout_my_documents, build(file.getAbsolutePath()));
                    ft.addToBackStack(null);

                    ft.commit();
                } else {
                    Intent intent = AttachmentUtil.openFile(getActivity(), file.getAbsolutePath());
                    startActivity(intent);
                }
            } else {
                myDocumentsAdapter.toggle(position);
                changeAllSelectStatus();
            }
        }

    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_all:
                    // The button toggles: when every row is selected it clears all, otherwise it
                    // selects all.
                    if (myDocumentsAdapter.isAllSelect()) {
                        myDocumentsAdapter.clearSelect();
                    } else {
                        myDocumentsAdapter.selectAll();
                    }
                    changeAllSelectStatus();
                    break;
                case R.id.btn_delete:
                    List<File> files = myDocumentsAdapter.getSelectFiles();
                    // Selections are positions, so reloading through a new adapter is what clears
                    // them after deleting, since the old positions would no longer match the
                    // shortened list.
                    if ((files != null) && (files.size() > 0)) {
                        for (File file : files) {
                            FileUtil.deleteFile(file);
                        }

                        initFileListData();
                    }
                    break;
            }
        }
    };

    private void changeAllSelectStatus() {
        if (myDocumentsAdapter.isAllSelect()) {
            selectAllButton.setText("取消全选");
        } else {
            selectAllButton.setText("全选");
        }
    }

    /**
     * Returns true only when it consumed the press by leaving edit mode, so the caller handles
     * Back otherwise.
     */
    public boolean onBackPressed() {
        boolean flag = false;
        if (isModify) {
            changeMode(!isModify);
            flag = true;
        }
        return flag;
    }
}
