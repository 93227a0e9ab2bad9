/*
 * An application event requesting product research, holding the product name, a department, and a
 * start and stop date. It extends DefaultApplyEvent rather than the plain message base.
 */
package com.gardetro.weoa.domain.event;

/**
 * 产品调研申请，startDate/stopDate 格式 yyyy-MM-dd
 */
public class ProductResearchApplyEvent extends DefaultApplyEvent {
    private static final long serialVersionUID = 1L;

    private String productName;
    private String department;
    /**
     * Plain strings: the stated format is not parsed or checked, and nothing ensures that
     * startDate is not after stopDate.
     */
    private String startDate;
    private String stopDate;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    @Override
    public int getType() {
        // The same code for every instance of this class.
        return BaseEvent.TYPE_PRODUCT_RESEARCH_APPLY;
    }

    @Override
    public String getTypeDescription() {
        return "产品调研";
    }
}
