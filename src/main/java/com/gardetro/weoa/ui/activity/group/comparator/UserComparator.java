/*
 * Orders users by the uppercased spelling CharacterParser produces for their names, compared with
 * String.compareTo, so two spellings that differ only in letter case compare equal.
 */
package com.gardetro.weoa.ui.activity.group.comparator;

import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.utils.CharacterParser;

import java.util.Comparator;

/**
 * 用户名排序
 */
public class UserComparator implements Comparator<User> {

    @Override
    public int compare(User o1, User o2) {
        String sl = CharacterParser.getInstance().getSelling(o1.getName()).toUpperCase();
        String sr = CharacterParser.getInstance().getSelling(o2.getName()).toUpperCase();
        return sl.compareTo(sr);
    }
}
