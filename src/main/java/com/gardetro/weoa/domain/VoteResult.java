/*
 * Carries the tally of a vote: the total ballots, the number of voters and their ids, a count for
 * each option keyed by its text, and the current user's own choice. Values are only stored.
 * Nothing here checks that userTotal matches the size of userIds, or that the counts per option
 * add up to total.
 */
package com.gardetro.weoa.domain;

import java.util.List;
import java.util.Map;

/**
 * 投票结果：总票数、投票人数、每个选项的票数；isVote 1 表示当前用户已投，optionContent 为其所选选项
 */
public class VoteResult {
    private int total;
    private int userTotal;
    private List<Long> userIds;
    /**
     * Keyed by option text; the map is stored by reference, so the caller and this object share
     * it.
     */
    private Map<String, Integer> voteOptionMaps;
    private int isVote;
    private String optionContent;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public Map<String, Integer> getVoteOptionMaps() {
        return voteOptionMaps;
    }

    public void setVoteOptionMaps(Map<String, Integer> voteOptionMaps) {
        this.voteOptionMaps = voteOptionMaps;
    }

    public int getIsVote() {
        return isVote;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }
}
