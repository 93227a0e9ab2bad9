/*
 * An application event asking for reimbursement, holding the related items, the cost details and a
 * total amount.
 */
package com.gardetro.weoa.domain.event;

import com.gardetro.weoa.domain.ReimburseDetail;
import com.gardetro.weoa.domain.ReimburseEvent;

import java.util.List;

/**
 * 报销申请：关联的事项、报销明细与总金额
 */
public class ReimburseApplyEvent extends DefaultApplyEvent {
    private static final long serialVersionUID = 1L;

    /**
     * Set apart from details, so it is never recomputed from them; as a double it can also carry
     * binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double totalCost;
    /**
     * Both lists are stored by reference and are null until set.
     */
    private List<ReimburseEvent> events;
    private List<ReimburseDetail> details;

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public List<ReimburseEvent> getEvents() {
        return events;
    }

    public void setEvents(List<ReimburseEvent> events) {
        this.events = events;
    }

    public List<ReimburseDetail> getDetails() {
        return details;
    }

    public void setDetails(List<ReimburseDetail> details) {
        this.details = details;
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_REIMBURSE;
    }

    @Override
    public String getTypeDescription() {
        return "报销";
    }
}
