/*
 * Builds the shared setup for the goods-and-orders tests by driving the app's own request classes
 * against the stub server, then reading the server's rows back through StubServer.rows. Users,
 * goods and orders are made by real calls (Stubs.register, add_goods, add_order), while groups are
 * only saved to ContactDao. Each asynchronous call is waited on with Stubs.idleUntil until its
 * callback fills an atomic holder. The static counter next keeps phone numbers, group ids and
 * picture file names apart within a run. The rest drives Robolectric screens: it builds activities
 * with the shop extras, taps the menu and list dialogs, feeds gallery and crop results back, and
 * searches view trees.
 */
package com.gardetro.weoa.ydd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveAssignersRequest;
import com.gardetro.weoa.http.response.SaveAssignersResponse;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** What the goods-and-orders tests share: users made by register calls, a group, goods and orders made by the app's calls. */
public final class YddFixtures {
    /**
     * Sent as the assigner's functionId, as the functionId extra and as the add_order argument, so
     * approvers, screens and orders all name the same function.
     */
    static final long FUNCTION = 600668;
    /**
     * Seeded from the clock's last five digits (0 to 99999), so values also differ between runs,
     * and incremented after each use.
     */
    private static int next = (int) (System.currentTimeMillis() % 100000);

    private YddFixtures() {
    }

    /** A new stub account stored locally as the contacts screens would; returns its id. */
    static long user() throws Exception {
        // The phone is "1312" plus next padded to seven digits, so next 4821 gives 13120004821.
        String phone = "1312" + String.format("%07d", next++);
        Stubs.register(phone, "pw12");
        // The id comes from the server's user row, found by phone. If that row is missing, find
        // returns null and this line throws NullPointerException.
        long id = find("user", "userName", phone).get("id").getAsLong();
        User user = new User();
        user.setId(id);
        user.setUserName(phone);
        ContactDao.saveUser(user);
        return id;
    }

    /** A group the seller created, as the group screens store it. */
    static long group(long sellerId) {
        Group group = new Group();
        // Group ids are made here, not by the server: next 4821 gives 124821.
        group.setId(120000 + next++);
        group.setUserId(sellerId);
        group.setGroupName("ydd");
        ContactDao.saveGroup(group);
        return group.getId();
    }

    /** Makes the user an approver (type "0") of the shop in the group, by the group screens' saveAssigners call. */
    static void finance(long groupId, long userId) {
        Assigner a = new Assigner();
        a.setFunctionId(FUNCTION);
        a.setGroupId(groupId);
        a.setUserId(userId);
        a.setType("0");
        AtomicBoolean done = new AtomicBoolean();
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveAssignersCallBack(SaveAssignersRequest request, SaveAssignersResponse response) {
                done.set(true);
            }
        }).saveAssigners(Collections.singletonList(a));
        // Waits until the listener sets done, so the save has been answered before finance
        // returns.
        Stubs.idleUntil(done::get);
    }

    /**
     * Stores a false first-run flag and the user id in SystemSettings, for the screens opened
     * after this call.
     */
    static void signIn(long userId) {
        SystemSettings.newInstance().isFirstRunning(false);
        SystemSettings.newInstance().setUserId(userId);
    }

    /** Goods on sale with the given models ("model:price:amount"), added by the seller's add_goods call; returns its goodsId. */
    static String goods(long groupId, long sellerId, String name, String... models) {
        JsonArray list = new JsonArray();
        for (String m : models) {
            // Each model needs at least three ':'-separated fields. Fewer throw
            // ArrayIndexOutOfBoundsException, and extra fields are ignored. For example,
            // "red:9.5:3" becomes {goodsModel:"red", goodsPrice:"9.5", goodsAmount:"3"}, with
            // every value added as a string.
            String[] f = m.split(":");
            JsonObject o = new JsonObject();
            o.addProperty("goodsModel", f[0]);
            o.addProperty("goodsPrice", f[1]);
            o.addProperty("goodsAmount", f[2]);
            list.add(o);
        }
        // call asserts the answer's result is "1" before the goods row is looked up below.
        call(face -> HttpPostRequest.add_goods(RuntimeEnvironment.getApplication(), groupId, sellerId, name,
                "dep", "about " + name, list.toString(), "[\"ffd8ffd9\"]", false, face));
        // find keeps the last row with this name, so a reused name gives the newest goods' id.
        return find("goods", "goodsName", name).get("goodsId").getAsString();
    }

    /** An order of the goods' first model, placed by the buyer's add_order call; returns its orderId. */
    static String order(long groupId, long buyerId, String goodsId, int amount) {
        // Looks up a model id of these goods in the stub's goodsModel table, keyed by goodsId.
        String modelId = find("goodsModel", "goodsId", goodsId).get("goodsModelId").getAsString();
        A_Response r = call(face -> HttpPostRequest.add_order(RuntimeEnvironment.getApplication(), groupId, buyerId,
                FUNCTION, goodsId, amount, modelId, false, face));
        // The answer's data is a JSON object whose "order" object carries the orderId.
        return JsonParser.parseString(r.getData()).getAsJsonObject().getAsJsonObject("order").get("orderId").getAsString();
    }

    /** Sends the request and returns its answer, which must be "1". */
    static A_Response call(Consumer<HttpPostRequestInterface> request) {
        A_Response answer = send(request);
        // A result other than "1" fails the test, with the answer's note as the message.
        assertEquals(answer.getNote(), "1", answer.getResult());
        return answer;
    }

    /**
     * Both callbacks store the answer, so a failure is returned just like a success and the caller
     * must check getResult. start is ignored.
     */
    static A_Response send(Consumer<HttpPostRequestInterface> request) {
        AtomicReference<A_Response> answer = new AtomicReference<A_Response>();
        request.accept(new HttpPostRequestInterface() {
            @Override
            public void success(A_Response response) {
                answer.set(response);
            }

            @Override
            public void failure(A_Response response, int code) {
                answer.set(response);
            }

            @Override
            public void start() {
            }
        });
        // Blocks through Stubs.idleUntil until one of the callbacks has stored an answer.
        Stubs.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** The last stub row of the table whose field has the value, or null. */
    static JsonObject find(String table, String field, String value) {
        JsonObject found = null;
        try {
            // Scans every row without stopping at a match, so later rows win. Rows without the
            // field are skipped, and values are compared as strings, so a numeric 42 matches "42".
            for (JsonElement row : JsonParser.parseString(StubServer.rows(table)).getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                if (o.has(field) && o.get(field).getAsString().equals(value)) {
                    found = o;
                }
            }
        } catch (Exception e) {
            // Any parse or conversion failure, such as a JSON null in the field, surfaces as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** The screen a ydd screen opens, with the four extras its base adds. */
    static Intent started(Activity activity, Class<?> type) {
        // Robolectric removes the intent from its queue, so each call checks the next start in
        // order.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the screen is showing
        // when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent shop(Class<?> type, int identity, long groupId, long userId) {
        // The intent carries the same four extras that started() expects a ydd screen to pass on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("identity", identity);
        intent.putExtra("groupId", groupId);
        intent.putExtra("userId", userId);
        intent.putExtra("functionId", FUNCTION);
        return intent;
    }

    /** Taps an entry of the title bar's menu dialog. */
    static void menu(Activity activity, int which) {
        // Clicks the menu view in the window's decor, then picks from the latest dialog, which
        // must be the one this click opened.
        activity.getWindow().getDecorView().findViewById(R.id.ydd_baseactivity_menu).performClick();
        pick(which);
    }

    /** Taps an entry of the list dialog on top (title menu, 图库/拍照). */
    static void pick(int which) {
        // Takes the first ListView found depth-first in the dialog's decor. If there is none, list
        // is null and the next line throws.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Builds the row's view from the adapter and passes which as both position and id, so
        // which 1 clicks the second row with id 1.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    /** Picks a picture for the screen as the gallery and the crop screen answer: the gallery's intent, then the crop's. */
    static void pickPicture(Activity activity) throws Exception {
        // Writes a real 40x30 PNG, so the Uri handed to the screen points at a readable picture.
        File file = new File(activity.getFilesDir(), "pic" + next++ + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Entry 0 of the picture dialog must start the gallery, since the next intent is asserted
        // to be ACTION_PICK.
        pick(0);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop step is answered with RESULT_OK and an empty intent.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Hands the screen's result back to the screen that started it. */
    static void answer(Activity caller, Intent started, Activity callee) {
        // Replays the callee's stored result code and intent to the caller, as the answer to the
        // intent the caller started.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /**
     * An id that is not found gives NullPointerException, and a view that is not an EditText gives
     * ClassCastException.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // The latest dialog shown anywhere in the app, not only one shown by a given activity.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that checks the root itself first, then its children in index order, and
     * returns the first match or null.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** All text shown under the view, visible or not. */
    static String allText(View view) {
        StringBuilder s = new StringBuilder();
        if (view instanceof TextView) {
            // Appends each TextView's text (EditText and Button included, as they are TextViews)
            // followed by '|', in tree order, giving for example "Name|Price|". The separator
            // keeps neighbouring texts from running together in assertContains.
            s.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    static void assertContains(String text, String part) {
        // The failure message shows the whole text and the missing part.
        assertTrue(text + " lacks " + part, text.contains(part));
    }
}
