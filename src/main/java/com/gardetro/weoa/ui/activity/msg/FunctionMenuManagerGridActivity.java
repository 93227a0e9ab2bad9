/*
 * Fills a grid from the locally stored function menus for the origin type, pairing each menu with
 * its open state for this origin. It then asks the server for the full list, stores it and refills
 * the grid. A tap flips the stored state and the adapter cell, and for groups (originType 1) the
 * server state as well. A long press, when enabled, hands the function id and group id to
 * ActivityAssignerSet.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.FunctionMenuDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.OAFunctionMenu;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindAllFunctionsRequest;
import com.gardetro.weoa.http.response.FindAllFunctionsResponse;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.ActivityAssignerSet;
import com.gardetro.weoa.ui.activity.msg.adapter.FunctionMenuManagerGridAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.item.FunctionMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Every function menu the server offers for a conversation, each switched on or off by a tap (for a
 * group on the server too). The chat function panel shows only the open ones. In a company or a
 * team, a long press sets the function's approvers and supervisors there.
 */
public class FunctionMenuManagerGridActivity extends ToolbarActivity {

    /**
     * The conversation id. It is a group id when originType is 1, as the group lookup and the
     * server toggle use it.
     */
    private long origin;
    private short originType;

    private GridView functionGridView;
    private FunctionMenuManagerGridAdapter mAdapter;

    public static void start(Context context, long origin, short originType) {
        Intent intent = new Intent(context, FunctionMenuManagerGridActivity.class);
        intent.putExtra("Origin", origin);
        intent.putExtra("OriginType", originType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_function_menu_manager_grid);
        setActionBarTitle(R.string.msg_more);
        setCanBackable(true);

        origin = getIntent().getLongExtra("Origin", 0);
        // Both default to 0 when the caller gave no extra. originType picks the menu list, and
        // together with origin it picks each menu's open state.
        originType = getIntent().getShortExtra("OriginType", (short) 0);

        functionGridView = (GridView) findViewById(R.id.gv_function_menu);
        functionGridView.setOnItemClickListener(onItemClickListener);
        // Null when origin is not a locally known group, which leaves long press off.
        Group group = ContactDao.findGroupById(origin);
        // ActivityAssignerSet picks its members only in a company (type 0) or a team (type 1).
        if (originType == 1 && group != null && group.getType() <= 1) {
            functionGridView.setOnItemLongClickListener(onItemLongClickListener);
        }
        // The grid first shows what is stored, so it is not empty while the request runs.
        initGridData();
        new HttpDataOperation(this, new SimpleHttpDataOperationListener() {
            @Override
            public void onFindAllFunctionsCallBack(FindAllFunctionsRequest request, FindAllFunctionsResponse response) {
                // With no response or a failed one, the stored list simply stays on screen.
                if (response != null && response.isSuccess()) {
                    FunctionMenuDao.saveFunctionMenus(response.getFunctions());
                    initGridData();
                }
            }
        }).findAllFunctions(originType);
    }

    /**
     * Each call builds the items and a new adapter. The listeners read mAdapter at tap time, so
     * they always use the latest one. A null menu list gives an empty grid.
     */
    private void initGridData() {
        List<FunctionMenuItem> items = new ArrayList<>();
        List<OAFunctionMenu> menus = FunctionMenuDao.listFunctionMenu(originType);
        if (menus != null) {
            for (OAFunctionMenu menu : menus) {
                items.add(new FunctionMenuItem(FunctionMenuDao.isFunctionMenuOpen(origin, originType, menu), menu));
            }
        }
        mAdapter = new FunctionMenuManagerGridAdapter(this, items);
        functionGridView.setAdapter(mAdapter);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FunctionMenuItem item = mAdapter.getItem(position);
            // Example: tapping an open item gives open false, so status 1 is stored and the cell
            // shows closed.
            boolean open = !item.isOpen();
            // Status 0 is open, 1 closed.
            FunctionMenuDao.toggleFunctionMenu(origin, originType, item.getMenu().getId(), open ? 0 : 1);
            mAdapter.changeStatus(item.getMenu().getId(), open);
            // Only group conversations keep the switch on the server; for other origin types the
            // state lives in the local store alone.
            if (originType == 1) {
                new HttpDataOperation(FunctionMenuManagerGridActivity.this).toggleFunctionInGroup(origin, item.getMenu().getId(), open);
            }
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(FunctionMenuManagerGridActivity.this, ActivityAssignerSet.class);
            // Sent as a primitive long, so ActivityAssignerSet reads it as a long extra.
            intent.putExtra("functionId", mAdapter.getItem(position).getMenu().getId().longValue());
            intent.putExtra("groupId", origin);
            startActivity(intent);
            // Returning true consumes the press, so no tap is delivered after it.
            return true;
        }
    };
}
