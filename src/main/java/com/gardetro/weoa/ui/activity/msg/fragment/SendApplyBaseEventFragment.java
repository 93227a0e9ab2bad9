/*
 * Before an approval event is sent, makes sure it has approvers and then hands off to the
 * subclass's sendEventAfterGetAssigners. If getAssigners already returns ids, it goes on directly.
 * Otherwise it asks the server for assigners by getEventId and the receiver's group, and sorts the
 * replies into approvers (type "0") and supervisors (type "1"). In either case, an unchecked
 * visibility checkbox first creates a temporary group from approvers plus supervisors and makes it
 * the receiver, while a checked or absent checkbox sends straight away.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.CreateTemporaryGroupRequest;
import com.gardetro.weoa.http.request.FindAssignersRequest;
import com.gardetro.weoa.http.response.CreateTemporayGroupResponse;
import com.gardetro.weoa.http.response.FindAssignersResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class SendApplyBaseEventFragment extends SendEventBaseFragment {

    /**
     * Approver ids; null until setAssigners or the first addAssigner call, which creates the list
     * lazily.
     */
    private List<Long> assigners;
    /**
     * Filled only from lookup replies of type "1"; these ids join the temporary group's members
     * but never the approver list.
     */
    private List<Long> supervisors = new ArrayList<Long>();

    /**
     * Stays null when the layout has no cb_visible_control; null is treated like checked, so no
     * temporary group is made.
     */
    private CheckBox visibleCheckBox;

    /**
     * Subclasses that override this must call super, or visibleCheckBox stays null.
     */
    protected void initialize(View parent) {
        visibleCheckBox = (CheckBox) parent.findViewById(R.id.cb_visible_control);
    }

    public List<Long> getAssigners() {
        return assigners;
    }

    public void setAssigners(List<Long> assigners) {
        this.assigners = assigners;
    }

    public void addAssigner(long assigner) {
        if (this.assigners == null) {
            this.assigners = new ArrayList<Long>();
        }
        this.assigners.add(assigner);
    }

    @Override
    protected void startSendEventMessage() {
        // Approvers already known skip the server lookup; the same group-or-send choice is
        // repeated in the lookup callback.
        if (getAssigners() != null && getAssigners().size() != 0) {
            if (visibleCheckBox != null && !visibleCheckBox.isChecked()) {
                creatTemporaryGroup(getAssigners());
            } else {
                sendEventAfterGetAssigners();
            }
        } else {
            long functionId = getEventId();
            // The lookup is scoped to the group of the receiver currently set; a user receiver has
            // no group and looks up group 0.
            long sectorId = getReceiver().getGroupId() != null ? getReceiver().getGroupId() : 0;
            HttpDataOperation operation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                @Override
                public void onFindAssignersCallBack(FindAssignersRequest request, FindAssignersResponse response) {
                    if (response != null && response.isSuccess()) {
                        List<Assigner> assigners = response.getAssigners();
                        if (assigners != null && assigners.size() > 0) {
                            for (Assigner assigner : assigners) {
                                // Entries whose type is neither "0" nor "1" are ignored.
                                if (assigner.getType().equals("0")) {
                                    // 审批人
                                    addAssigner(assigner.getUserId());
                                } else if (assigner.getType().equals("1")) {
                                    // 监管人
                                    supervisors.add(assigner.getUserId());
                                }
                            }

                            // Only approvers decide success; a reply holding only supervisors
                            // falls through to the "no assigner" message below.
                            if (getAssigners() != null && getAssigners().size() > 0) {
                                if (visibleCheckBox != null && !visibleCheckBox.isChecked()) {
                                    creatTemporaryGroup(getAssigners());
                                } else {
                                    sendEventAfterGetAssigners();
                                }
                                return;
                            }
                        }

                        // Reached when the reply has no entries or none of type "0".
                        ContextHelper.showInfo(getActivity(), R.string.msg_no_assigner);
                    } else {
                        ContextHelper.showInfo(getActivity(), R.string.msg_send_fail);
                    }
                }
            });

            operation.findAssigners(functionId, sectorId, null);
        }
    }

    /**
     * Members are all approvers followed by all supervisors; ids in both lists are not
     * de-duplicated.
     */
    private void creatTemporaryGroup(List<Long> assigners) {
        List<Long> ids = new ArrayList<Long>();

        if (assigners != null && assigners.size() > 0) {
            ids.addAll(assigners);
        }

        if (supervisors != null && supervisors.size() > 0) {
            ids.addAll(supervisors);
        }

        // The dialog is stopped at the top of the callback, so it closes on both success and
        // failure.
        ContextHelper.startProgressDialog(getActivity(), R.string.msg_creating_group);
        HttpDataOperation operation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onCreateTemporaryGroupCallback(CreateTemporaryGroupRequest request, CreateTemporayGroupResponse response) {
                ContextHelper.stopProgressDialog();
                if (response != null && response.isSuccess()) {
                    // The new group is stored locally and replaces the receiver, so the event is
                    // then sent to that group rather than the earlier receiver.
                    ContactDao.saveGroup(response.getGroup());
                    Receiver receiver = new Receiver();
                    receiver.setGroupId(response.getGroup().getId());
                    setReceiver(receiver);
                    sendEventAfterGetAssigners();
                } else {
                    ContextHelper.showInfo(getActivity(), R.string.msg_send_fail);
                }
            }
        });

        // The current user's id is passed as the group's creator.
        operation.createTemporaryGroup(SystemSettings.newInstance().getUserId(), ids);
    }

    protected abstract void sendEventAfterGetAssigners();

    protected abstract long getEventId();
}
