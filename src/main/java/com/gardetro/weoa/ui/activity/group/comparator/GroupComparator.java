/*
 * Orders groups by ascending type, and only for equal types by the uppercased spelling
 * CharacterParser gives for the name, so every type 0 group sorts before any type 1 group whatever
 * their names.
 */
package com.gardetro.weoa.ui.activity.group.comparator;

import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.utils.CharacterParser;

import java.util.Comparator;

/**
 * 按群组类型排序，类型相同时按名称排序
 */
public class GroupComparator implements Comparator<Group> {

    @Override
    public int compare(Group o1, Group o2) {

        if (o1.getType() == o2.getType()) {
            String sl = CharacterParser.getInstance().getSelling(o1.getName()).toUpperCase();
            String sr = CharacterParser.getInstance().getSelling(o2.getName()).toUpperCase();
            return sl.compareTo(sr);
        } else {
            return o1.getType() < o2.getType() ? -1 : 1;
        }

    }
}
