/*
 * Sends a save-rate request through HttpDataOperation with Stubs started for the HTTP layer, then
 * checks the response handed to the listener. The anonymous listener appends each SaveRateResponse
 * to answers. The test waits on Stubs.idleUntil until one answer is present, and only then reads
 * it.
 */
package test.cnit.weoa.wage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveRateRequest;
import com.gardetro.weoa.http.response.SaveRateResponse;
import com.gardetro.weoa.ui.App;
import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveRateRequestTest {

	/**
	 * Filled by the listener callback, which lets the wait condition count how many answers have
	 * arrived.
	 */
	private final List<SaveRateResponse> answers = new ArrayList<SaveRateResponse>();

	@Test
	public void testSaveRate() {
		// Called before the app and the data operation are created, so the request made later goes
		// through the stubs.
		Stubs.start();
		App app = App.newInstance();
		Context context = app.getApplicationContext();
		HttpDataOperation dataOperation = new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
			@Override
			public void onSaveRateCallBack(SaveRateRequest saveRateRequest, SaveRateResponse saveRateResponse) {
				answers.add(saveRateResponse);
			}
		});
		Rate rate = new Rate();
		rate.setGroupId(30006L);
		rate.setRate(0.00479);
		dataOperation.saveRate(rate);
		// Answers reach the list only through the callback, so the test waits until it holds
		// exactly one before it reads index 0.
		Stubs.idleUntil(() -> answers.size() == 1);

		assertTrue(answers.get(0).isSuccess());
		Rate saved = answers.get(0).getRate();
		// The request rate never sets an id, so a non-null id here must come from the saved
		// result.
		assertNotNull(saved.getId());
		assertEquals(30006L, saved.getGroupId());
		// A delta of 0 means the returned double must equal 0.00479 exactly.
		assertEquals(0.00479, saved.getRate(), 0);
	}
}
