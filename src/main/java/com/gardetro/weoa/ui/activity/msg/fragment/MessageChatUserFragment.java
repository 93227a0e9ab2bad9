/*
 * Runs a one-to-one chat screen with the user whose id is passed as "Origin". It shows the latest
 * stored messages, pages older ones in from EventMessageDao when the list is scrolled to the top,
 * and lets the user send text, pictures, files, location and a MENU_RED_PACKECT_ID event through
 * an emoji pager and a function grid that take turns with the soft keyboard. Each outgoing message
 * is built by getSendEventMessage, saved locally, appended to the list and handed to the shared
 * CommentHelper, whose callbacks find the row again by its marking. Incoming messages arrive
 * through a NewMessageBroadcast listener that is registered in onStart and removed in onDestroy. A
 * back press closes any open panel first.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.Emoji;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.OAFunctionMenu;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.FileEvent;
import com.gardetro.weoa.domain.event.LocationEvent;
import com.gardetro.weoa.domain.event.PictureEvent;
import com.gardetro.weoa.domain.event.TextEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.FaceAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageChatListAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageFunctionMenuGridAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.ViewPagerAdapter;
import com.gardetro.weoa.ui.activity.msg.helper.CommentHelper;
import com.gardetro.weoa.ui.activity.msg.listener.CommentSendListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnFunctionMenuClickListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnNewMessageListener;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.ui.broadcast.NewMessageBroadcast;
import com.gardetro.weoa.ui.listener.Backable;
import com.gardetro.weoa.ui.view.CircleIndicator;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.DensityUtil;
import com.gardetro.weoa.utils.EmojiUtil;
import com.gardetro.weoa.utils.Md5Util;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.utils.UriUtil;
import com.brivono.map.LocationSelectActivity;
import com.brivono.map.domain.LocationRequest;
import com.brivono.map.domain.LocationResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Implements Backable through onBackPressed, which reports whether the back press was used up by
 * closing a panel.
 */
public class MessageChatUserFragment extends Fragment implements Backable{

    /**
     * These ids become OAFunctionMenu ids in initFunctionView, cast to long there, and are matched
     * against menu.getId() in onFunctionClickListener.
     */
    private static final int MENU_FILE_ID = 60000;//文件
    private static final int MENU_LOCATION_ID = 60001;//位置
    private static final int MENU_RED_PACKECT_ID = 60002;//红包
    private static final int MENU_PICTURE_ID = 60006;//图片

    /**
     * Request codes matched in onActivityResult; the MENU_RED_PACKECT_ID flow uses the literal
     * request code 10 instead of a constant here.
     */
    private static final int REQUEST_IMAGE = 2;//添加图片
    private static final int REQUEST_FILE = 3;//选择文件
    private static final int REQUEST_LOCATION = 4;//选择位置

    /**
     * Page size for both the first load in initChatListView and each older page loaded by
     * listScrollListener.
     */
    private static int LIST_SHOW_LIMIT = 20;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, computed in int without overflow and then widened;
     * larger files and pictures are refused with a message.
     */
    private static long FILE_MAX_SIZE = 20 * 1024 * 1024;

    /**
     * True while the stored message count is greater than the adapter's count; the scroll listener
     * only queries for older messages while it is set.
     */
    private boolean hasMoreMessage;

    /**
     * Id of the other user, read from the arguments in initActionBar; it is the receiver of every
     * outgoing message and the filter for incoming ones.
     */
    private long origin;

    /**
     * Shared helper; its send listener is set in onResume and cleared in onDestroy.
     */
    private CommentHelper commentHelper = CommentHelper.getInstance();
    private MessageFunctionMenuGridAdapter functionGridAdapter;

    private CircleIndicator faceCircleIndicator;
    private EditText commentEditText;
    private Button commentSendButton;
    private ImageButton commentFaceImageButton, commentAddImageButton;
    private GridView functionGridView;
    private View faceView;
    private ViewPager faceViewPager;
    private ViewPagerAdapter faceViewPagerAdapter;
    private MessageChatListAdapter messageChatListAdapter;
    private ListView mListView;
    //输入键盘
    private boolean isSoftInputShown = false;
    //表情相关
    private List<View> facePageViews;
    /**
     * Type 0 appends the emoji's description text at the end of the field; type 1 deletes backward
     * from the cursor. Other types do nothing.
     */
    private AdapterView.OnItemClickListener onFaceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Emoji emoji = (Emoji) parent.getAdapter().getItem(position);
            switch (emoji.getType()) {
                case 0://普通表情
                    commentEditText.append(emoji.getDescription());
                    break;
                case 1://删除表情
                    // Example: for "hi[smile]" with the cursor at 9, the char before it is "]" and
                    // lastIndexOf("[", 8) is 2, so chars 2 to 9 are deleted, leaving "hi".
                    // Otherwise a single char is deleted, and at cursor 0 nothing happens.
                    int selection = commentEditText.getSelectionStart();
                    String text = commentEditText.getText().toString();
                    if (selection > 0) {
                        String text2 = text.substring(selection - 1, selection);
                        int start = text.lastIndexOf("[", selection - 1);
                        if ("]".equals(text2) && start >= 0) {
                            int end = selection;
                            commentEditText.getText().delete(start, end);
                        } else {
                            commentEditText.getText().delete(selection - 1, selection);
                        }
                    }
                    break;
            }
        }
    };
    private List<OAFunctionMenu> functionMenus;
    /**
     * The face and add buttons each switch between their own panel and the keyboard, and the send
     * button sends the field's text.
     */
    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imb_message_comment_face://切换表情
                    // The panel is hidden without animation so the keyboard takes its place at
                    // once.
                    if (faceView.isShown()) {//当前为表情状态，切换到键盘
                        hideFaceView(false);
                        showSoftInput();
                    } else {
                        // The keyboard is asked to hide first and the panel is posted 100 ms
                        // later, so the panel is not shown in the same frame that dismisses the
                        // keyboard.
                        if (isSoftInputShown) {//当前为键盘状态，切换到表情
                            hideSoftInput();
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showFaceView();
                                }
                            }, 100L);
                        } else {//暂无键盘
                            // With no keyboard up, the other panel is closed with animation first,
                            // so at most one of the two panels is open.
                            hideFunctionView();
                            showFaceView();
                        }
                    }
                    break;
                case R.id.imb_message_comment_add://切换功能
                    if (functionGridView.isShown()) {//当前为功能状态，切换到键盘
                        hideFunctionView(false);
                        showSoftInput();
                    } else {
                        if (isSoftInputShown) {//当前为键盘状态，切换到功能
                            hideSoftInput();
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showFunctionView();
                                }
                            }, 100L);
                        } else {//暂无键盘
                            hideFaceView();
                            showFunctionView();
                        }
                    }
                    break;
                case R.id.btn_message_comment_send://发送文本
                    // The text is read before clearing; clearing fires afterTextChanged, which
                    // disables the send button again.
                    sendText(commentEditText.getText().toString());
                    commentEditText.getText().clear();
                    break;
            }
        }
    };
    //输入框改变输入
    private TextWatcher CommentTextChangeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the send button enabled only while the field holds text.
            commentSendButton.setEnabled(!TextUtils.isEmpty(s));
        }
    };
    //功能点击
    private OnFunctionMenuClickListener onFunctionClickListener = new OnFunctionMenuClickListener() {

        @Override
        public void onClick(OAFunctionMenu menu) {

            if (MENU_PICTURE_ID == menu.getId()) {
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 9);
                // 设置选择模式
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQUEST_IMAGE);
            } else if (MENU_FILE_ID == menu.getId()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(intent, "文件管理器"), REQUEST_FILE);
                } catch (ActivityNotFoundException ex) {
                    ContextHelper.showInfo(getActivity(), "请安装文件管理器");
                }
            } else if (MENU_LOCATION_ID == menu.getId()) {
                LocationRequest request = new LocationRequest();
                // Width and height are both 0; the response's save path is later read by
                // sendLocation to build the snapshot attachment.
                request.setHeight(0);
                request.setWidth(0);
                request.setSavePath(ConExpression.DOWNLOAD_PATH);
                Intent intent = new Intent(getActivity(), LocationSelectActivity.class);
                intent.putExtra(LocationSelectActivity.EXTRA_REQUEST, request);
                startActivityForResult(intent, REQUEST_LOCATION);
            } else if (MENU_RED_PACKECT_ID == menu.getId()) {
                SendEventActivity.startForResult(MessageChatUserFragment.this, (short) 2, origin, MENU_RED_PACKECT_ID, 10);
            }
        }
    };
    /**
     * Returns true only for messages with origin type 2 from this chat's origin. Of those, only
     * top-level messages (parentId 0) change the screen: event type 90000 rebuilds the whole list,
     * and any other message is marked status 0 in memory and in the database before being
     * appended.
     */
    private OnNewMessageListener onNewMessageListener = new OnNewMessageListener() {
        @Override
        public boolean onReceiverMessage(EventMessage eventMessage) {
            boolean b = false;
            if (eventMessage != null && eventMessage.getOriginType() == 2
                    && eventMessage.getOrigin() == origin) {
                b = true;
                if (0 == eventMessage.getParentId()) {
                    if (eventMessage.getEvent() != null && eventMessage.getEvent().getType() == 90000) {
                        initChatListView();
                    } else {
                        eventMessage.setStatus((short) 0);
                        EventMessageDao.updateMessageStatus(Long.parseLong(eventMessage.getId()), (short) 0, SystemSettings.newInstance().getUserId());
                        addNewComment(eventMessage);
                    }
                }
            }
            return b;
        }
    };
    /**
     * Each callback finds the row by the marking set in getSendEventMessage; findPosition returns
     * -1 when the row is not in the list, for example after the list was rebuilt, and then the
     * list is left alone.
     */
    private CommentSendListener commentSendListener = new CommentSendListener() {

        @Override
        public void onSuccess(String marking, EventMessage eventMessage) {
            // Remove then insert at the same index swaps the local copy for the returned message
            // without moving the row.
            int pos = messageChatListAdapter.findPosition(marking);
            if (-1 != pos) {
                EventMessage old = (EventMessage) messageChatListAdapter.getItem(pos);
                messageChatListAdapter.remove(old);
                messageChatListAdapter.insert(eventMessage, pos);
                messageChatListAdapter.showSuccess(pos);
            }
        }

        @Override
        public void onProgress(String marking, int progress) {
            int pos = messageChatListAdapter.findPosition(marking);
            if (-1 != pos) {
                messageChatListAdapter.showProgress(pos, progress);
            }
        }

        @Override
        public void onFailure(String marking, EventMessage eventMessage) {
            // The failure hint is shown even when the row is no longer in the list.
            ContextHelper.showInfo(getActivity(), R.string.msg_send_fail);
            int pos = messageChatListAdapter.findPosition(marking);
            if (-1 != pos) {
                EventMessage old = (EventMessage) messageChatListAdapter.getItem(pos);
                messageChatListAdapter.remove(old);
                messageChatListAdapter.insert(eventMessage, pos);

                messageChatListAdapter.showFailure(pos);
            }
        }
    };
    /**
     * Touching the list closes both panels with animation and the keyboard; returning false lets
     * the list still scroll and take clicks.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideFaceView();
            hideFunctionView();
            hideSoftInput();
            return false;
        }
    };
    /**
     * When the first visible row is 0 or 1 and more remain, the next older page is loaded.
     * Example: count 45 with 20 shown gives size 25 > 20, so limit 20 and start 45 - 20 - 20 = 5.
     * The rows come back in ascending order and are inserted at index 0 from last to first, which
     * keeps them in order.
     */
    private AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (view.getFirstVisiblePosition() <= 1) {
                if (hasMoreMessage) {
                    long count = EventMessageDao.findMessageCountWithoutFunction((short) 2, 0L, origin, SystemSettings.newInstance().getUserId());
                    int size = (int) (count - messageChatListAdapter.getCount());
                    int limit, start;
                    if (size > LIST_SHOW_LIMIT) {
                        limit = LIST_SHOW_LIMIT;
                        start = (int) (count - messageChatListAdapter.getCount() - limit);
                    } else {
                        // With 5 or fewer left, as with 45 stored and 40 shown, limit is the
                        // remainder and start -1 is passed to the DAO.
                        limit = size;
                        start = -1;
                    }
                    List<EventMessage> eventMessages = EventMessageDao.findAllMessageByOrigin(limit, start, (short) 2, origin, SystemSettings.newInstance().getUserId(), "asc");
                    for (int i = eventMessages.size() - 1; i >= 0; i--) {
                        EventMessage eventMessage = eventMessages.get(i);
                        messageChatListAdapter.insert(eventMessage, 0);
                    }
                    // Selecting the last inserted row keeps the view next to the message that was
                    // at the top before loading; the flag is then recomputed, so 45 stored and 45
                    // shown stops further queries.
                    mListView.setSelection(eventMessages.size() - 1);
                    hasMoreMessage = count > messageChatListAdapter.getCount();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * Tapping the field closes both panels without animation and raises the keyboard; returning
     * true uses up the touch event.
     */
    private View.OnTouchListener onCommentEditTextTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideFunctionView(false);
            hideFaceView(false);
            showSoftInput();
            return true;
        }
    };

    /**
     * Puts the chat partner's id under "Origin" and the type under "OriginType" in the fragment
     * arguments.
     */
    public static MessageChatUserFragment newInstance(long origin, short originType) {
        MessageChatUserFragment messageChatUserFragment = new MessageChatUserFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("Origin", origin);
        bundle.putShort("OriginType", originType);
        messageChatUserFragment.setArguments(bundle);
        return messageChatUserFragment;
    }

    /**
     * Order matters: initialize binds the views the other steps use, and initActionBar sets origin
     * before initChatListView queries messages by it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_message_chat_user, container, false);
        initialize(view);
        initActionBar();
        initToolbar();
        initChatListView();
        return view;
    }

    @Override
    public void onStart() {

        // Registers for type 2 messages while the fragment is started; removal only happens in
        // onDestroy.
        NewMessageBroadcast.addNewMessageListener(2, onNewMessageListener);

        super.onStart();
    }

    @Override
    public void onDestroy() {
        NewMessageBroadcast.removeNewMessageListener(onNewMessageListener);
        // Clears the helper's listener so later send callbacks no longer reach this fragment's
        // adapter.
        commentHelper.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-attaches the send listener on every resume and refreshes the rows, which may have
        // changed while the fragment was paused; the adapter is null only before initChatListView
        // has run.
        commentHelper.setListener(commentSendListener);
        if (null != messageChatListAdapter) messageChatListAdapter.notifyDataSetChanged();

    }

    /**
     * Binds the input bar, panels and list; the list's touch and scroll listeners set up panel
     * dismissal and paging.
     */
    private void initialize(View view) {
        commentEditText = (EditText) view.findViewById(R.id.et_message_comment);
        commentEditText.addTextChangedListener(CommentTextChangeTextWatcher);
        commentEditText.setOnTouchListener(onCommentEditTextTouchListener);

        commentFaceImageButton = (ImageButton) view.findViewById(R.id.imb_message_comment_face);
        commentAddImageButton = (ImageButton) view.findViewById(R.id.imb_message_comment_add);

        commentSendButton = (Button) view.findViewById(R.id.btn_message_comment_send);
        commentAddImageButton.setOnClickListener(onButtonClickListener);
        commentFaceImageButton.setOnClickListener(onButtonClickListener);
        commentSendButton.setOnClickListener(onButtonClickListener);

        faceView = (View) view.findViewById(R.id.layout_message_face);
        faceViewPager = (ViewPager) view.findViewById(R.id.vp_face);
        faceCircleIndicator = (CircleIndicator) view.findViewById(R.id.cin_message_face_default);

        functionGridView = (GridView) view.findViewById(R.id.gv_message_comment_more);

        mListView = (ListView) view.findViewById(R.id.lsv_message_comment);
        mListView.setOnTouchListener(onTouchListener);
        mListView.setOnScrollListener(listScrollListener);
    }

    /**
     * Without arguments origin stays 0. The title is the contact's name only when ContactDao finds
     * the user, and the host activity must be a ToolbarActivity or the casts throw.
     */
    private void initActionBar() {

        if (getArguments() != null) {
            origin = getArguments().getLong("Origin");
            User user = ContactDao.findUserById(origin);
            if (user != null) {
                ((ToolbarActivity) getActivity()).setActionBarTitle(user.getName());
            }
        }
        ((ToolbarActivity) getActivity()).setCanBackable(true);
    }

    /**
     * Rebuilds the list from the database with a new adapter, so any older pages that were loaded
     * are dropped and hasMoreMessage is recomputed. With 45 stored, start is 25 and the last 20
     * rows load in ascending order; with 8 stored, start is -12.
     */
    private void initChatListView() {
        mListView.setVisibility(View.GONE);
        short originType = 2;
        long count = EventMessageDao.findMessageCountWithoutFunction(originType, 0L, origin, SystemSettings.newInstance().getUserId());
        int start = (int) (count - LIST_SHOW_LIMIT);
        List<EventMessage> eventMessages = EventMessageDao.findAllMessageByOrigin(LIST_SHOW_LIMIT, start, originType, origin, SystemSettings.newInstance().getUserId(), "asc");
        messageChatListAdapter = new MessageChatListAdapter(mListView, getActivity(), eventMessages);
        mListView.setAdapter(messageChatListAdapter);
        hasMoreMessage = count > messageChatListAdapter.getCount();
        if (messageChatListAdapter.getCount() > 0) {
            // Scrolls to the newest message, skipped when the chat is empty.
            mListView.setSelection(messageChatListAdapter.getCount() - 1);
        }
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The user item is not added when origin equals 50004.
        if (origin != 50004L) {
            menu.add(0, 0, 0, R.string.msg_user).setIcon(R.drawable.msg_icon_user_black).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Any menu item opens the partner's details, passing mode 0 when origin is the current user
     * and 8 otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        PersonInformationActivity.start(getActivity(), origin, SystemSettings.newInstance().getUserId() == origin ? 0 : 8, getString(R.string.details));
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        initFaceView();
        initFunctionView();
    }

    /**
     * Builds one emoji GridView page for each group in the emoji map, taken in SparseArray index
     * order (ascending key). Each page has 7 columns, 30 dp of vertical spacing converted to
     * pixels and a transparent selector. The indicator is bound only after the pager has its
     * adapter.
     */
    private void initFaceView() {

        facePageViews = new ArrayList<>();
        SparseArray<List<Emoji>> emojiMap = EmojiUtil.getEmojiMap();
        for (int i = 0; i < emojiMap.size(); i++) {
            List<Emoji> emojis = emojiMap.valueAt(i);
            GridView view = new GridView(getActivity());
            FaceAdapter adapter = new FaceAdapter(getActivity(), emojis);
            view.setAdapter(adapter);
            view.setOnItemClickListener(onFaceItemClickListener);
            view.setNumColumns(7);

            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(DensityUtil.dip2px(getActivity(), 30.0F));
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            facePageViews.add(view);
        }
        faceViewPagerAdapter = new ViewPagerAdapter(facePageViews);
        faceViewPager.setAdapter(faceViewPagerAdapter);
        faceCircleIndicator.setViewPager(faceViewPager);
    }

    /**
     * Lists four entries in grid order: picture, file, location, MENU_RED_PACKECT_ID; taps go to
     * onFunctionClickListener.
     */
    private void initFunctionView() {

        functionMenus = new ArrayList<OAFunctionMenu>();
        functionMenus.add(new OAFunctionMenu((long) MENU_PICTURE_ID, getString(R.string.msg_picture), R.drawable.msg_icon_more_picture));
        functionMenus.add(new OAFunctionMenu((long) MENU_FILE_ID, getString(R.string.msg_file), R.drawable.msg_icon_more_file));
        functionMenus.add(new OAFunctionMenu((long) MENU_LOCATION_ID, getString(R.string.msg_location), R.drawable.msg_icon_more_location));
        functionMenus.add(new OAFunctionMenu((long) MENU_RED_PACKECT_ID, getString(R.string.msg_red_packet), R.drawable.msg_icon_message_function_red_packet));
        functionGridAdapter = new MessageFunctionMenuGridAdapter(getActivity(), functionGridView, functionMenus);
        functionGridView.setAdapter(functionGridAdapter);
        functionGridAdapter.setOnFunctionClickListener(onFunctionClickListener);
    }

    /**
     * The button shows the keyboard icon while the panel is open; the enter animation runs only
     * when the panel is not already shown.
     */
    private void showFaceView() {

        commentFaceImageButton.setBackgroundResource(R.drawable.msg_toolbar_keyboard_button_selector);

        if (!faceView.isShown()) {
            faceView.setVisibility(View.VISIBLE);
            Animation tAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tool_view_in);
            faceView.startAnimation(tAnim);
        }
    }

    private void hideFaceView() {
        hideFaceView(true);
    }

    /**
     * The button icon is reset even when the panel is already hidden. With animation, GONE is set
     * only in onAnimationEnd, so the panel stays visible while it slides out.
     */
    private void hideFaceView(final boolean isAnim) {

        commentFaceImageButton.setBackgroundResource(R.drawable.msg_toolbar_face_button_selector);

        if (faceView.isShown()) {
            if (isAnim) {
                Animation tAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tool_view_out);
                faceView.startAnimation(tAnim);
                tAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        faceView.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            } else {
                faceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as showFaceView for the function grid and the add button.
     */
    private void showFunctionView() {

        commentAddImageButton.setBackgroundResource(R.drawable.msg_toolbar_keyboard_button_selector);

        if (!functionGridView.isShown()) {
            functionGridView.setVisibility(View.VISIBLE);
            Animation tAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tool_view_in);
            functionGridView.startAnimation(tAnim);
        }
    }

    /**
     * Same pattern as hideFaceView(boolean): with animation, the grid becomes GONE only when the
     * exit animation ends.
     */
    private void hideFunctionView(final boolean isAnim) {

        commentAddImageButton.setBackgroundResource(R.drawable.msg_toolbar_add_button_selector);

        if (functionGridView.isShown()) {
            if (isAnim) {
                Animation tAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tool_view_out);
                functionGridView.startAnimation(tAnim);
                tAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        functionGridView.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            } else {
                functionGridView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the function grid with animation.
     */
    private void hideFunctionView() {
        hideFunctionView(true);
    }

    /**
     * isSoftInputShown records that the keyboard was requested, not that the system actually shows
     * it.
     */
    private void showSoftInput() {

        commentEditText.requestFocus();
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);

        isSoftInputShown = true;
    }

    /**
     * The hide call is made only when some view has focus, but the flag is cleared either way.
     */
    private void hideSoftInput() {

        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
        }

        isSoftInputShown = false;
    }

    /**
     * Every send method follows the same order: build with getSendEventMessage, attach the event
     * and preview, save locally, append to the list, then hand to CommentHelper.
     */
    private void sendText(String text) {

        EventMessage eventMessage = getSendEventMessage();
        TextEvent textEvent = new TextEvent();
        textEvent.setText(text);
        eventMessage.setEvent(textEvent);
        eventMessage.setPreview(textEvent.getText());
        EventMessageDao.saveMessage(eventMessage, SystemSettings.newInstance().getUserId());
        addNewComment(eventMessage);
        addTask(eventMessage);
    }

    /**
     * The snapshot becomes an attachment only if the file at the response's save path exists; the
     * preview includes the address when it is non-empty.
     */
    private void sendLocation(LocationResponse response) {

        EventMessage eventMessage = getSendEventMessage();
        LocationEvent locationEvent = new LocationEvent();
        locationEvent.setAddress(response.getAddress());
        locationEvent.setLatitude(response.getLatitude());
        locationEvent.setLongitude(response.getLongitude());
        //根据截图地址创建附件
        File imageFile = new File(response.getSavePath());
        if (imageFile.exists()) {
            locationEvent.setAttachment(new Attachment(imageFile.getName(), imageFile.getAbsolutePath(), imageFile.length(), 2));
        }
        eventMessage.setEvent(locationEvent);
        if (!TextUtils.isEmpty(locationEvent.getAddress())) {
            eventMessage.setPreview(String.format(getString(R.string.msg_preview_location_s), locationEvent.getAddress()));
        } else {
            eventMessage.setPreview(getString(R.string.msg_preview_location));
        }
        EventMessageDao.saveMessage(eventMessage, SystemSettings.newInstance().getUserId());
        addNewComment(eventMessage);
        addTask(eventMessage);
    }

    /**
     * Files over FILE_MAX_SIZE are refused, and the limit is shown in bytes through the %d
     * resource. The attachment also carries the value from Md5Util.encrytFile.
     */
    private void sendFile(File file) {

        if (file.length() > FILE_MAX_SIZE) {
            ContextHelper.showInfo(getActivity(), String.format(getString(R.string.msg_file_size_limit_d), FILE_MAX_SIZE));
            return;
        }

        EventMessage eventMessage = getSendEventMessage();
        FileEvent fileEvent = new FileEvent();
        // 创建附件
        fileEvent.setAttachment(new Attachment(file.getName(), file.getPath(), file.length(), 2, Md5Util.encrytFile(file)));
        eventMessage.setEvent(fileEvent);
        eventMessage.setPreview(String.format(getString(R.string.msg_preview_file_s), file.getName()));

        EventMessageDao.saveMessage(eventMessage, SystemSettings.newInstance().getUserId());
        addNewComment(eventMessage);
        addTask(eventMessage);
    }

    /**
     * Uses the same size limit as sendFile, but the attachment has no digest and the preview is a
     * fixed string.
     */
    private void sendPicture(File pirture) {

        if (pirture.length() > FILE_MAX_SIZE) {
            ContextHelper.showInfo(getActivity(), String.format(getString(R.string.msg_file_size_limit_d), FILE_MAX_SIZE));
            return;
        }

        EventMessage eventMessage = getSendEventMessage();
        PictureEvent pictureEvent = new PictureEvent();
        pictureEvent.setAttachment(new Attachment(pirture.getName(), pirture.getPath(), pirture.length(), 2));
        eventMessage.setEvent(pictureEvent);
        eventMessage.setPreview(getString(R.string.msg_preview_picture));
        EventMessageDao.saveMessage(eventMessage, SystemSettings.newInstance().getUserId());
        addNewComment(eventMessage);
        addTask(eventMessage);
    }

    /**
     * Outgoing messages start with status 2, while incoming ones are set to 0 in
     * onNewMessageListener. The random-long marking is the key that commentSendListener uses to
     * find the row again.
     */
    private EventMessage getSendEventMessage() {
        EventMessage sendEventMessage = new EventMessage();
        Receiver receiver = new Receiver();
        receiver.setUserId(origin);
        sendEventMessage.setReceiver(receiver);
        sendEventMessage.setSender(SystemSettings.newInstance().getUserId());
        sendEventMessage.setMarking(String.valueOf(new Random().nextLong()));
        sendEventMessage.setStatus((short) 2);
        sendEventMessage.setReceiptTime(DateUtil.getCurDateStr());
        return sendEventMessage;
    }

    /**
     * Appends the message and scrolls to the new last row.
     */
    private void addNewComment(EventMessage eventMessage) {
        messageChatListAdapter.add(eventMessage);
        messageChatListAdapter.notifyDataSetChanged();
        mListView.setSelection(messageChatListAdapter.getCount() - 1);
    }

    /**
     * Queues the message on the shared CommentHelper with this fragment's activity.
     */
    public void addTask(EventMessage eventMessage) {
        commentHelper.addTask(getActivity(), eventMessage);
    }

    /**
     * Results with no data or not RESULT_OK are ignored. Each selected image that still exists is
     * sent as its own message, so 3 picks give 3 messages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_IMAGE) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            for (String path : paths) {
                File picture = new File(path);
                if (picture.exists()) {
                    sendPicture(picture);
                }
            }
        } else if (requestCode == REQUEST_FILE) {
            // The content URI is turned into a file path by UriUtil; an empty path or a missing
            // file sends nothing.
            Uri uri = data.getData();
            String path = UriUtil.getRealPathFromURI(getActivity(), uri);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    sendFile(file);
                }
            }
        } else if (requestCode == REQUEST_LOCATION) {
            LocationResponse response = (LocationResponse) data.getSerializableExtra(LocationSelectActivity.EXTRA_RESULT);
            sendLocation(response);
        } else if (10 == requestCode && Activity.RESULT_OK == resultCode) {
            // Request code 10 comes from SendEventActivity; the message it saved is loaded by
            // "MessageId", with 0 as the default, and appended only if found.
            long messageId = data.getLongExtra("MessageId", 0L);
            EventMessage newMessage = EventMessageDao.findMessageById(messageId, SystemSettings.newInstance().getUserId());
            if (newMessage != null) {
                addNewComment(newMessage);
            }
        }
    }

    /**
     * Closes any open panel with animation and hides the keyboard. It returns true only when a
     * panel was closed, so hiding just the keyboard does not use up the back press.
     */
    @Override
    public boolean onBackPressed() {
        boolean flag = false;
        if (faceView.isShown()) {
            hideFaceView(true);
            flag = true;
        }
        if (functionGridView.isShown()) {
            hideFunctionView();
            flag = true;
        }
        if (isSoftInputShown) {
            hideSoftInput();
        }
        return flag;
    }
}
