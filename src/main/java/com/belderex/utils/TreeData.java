package com.belderex.utils;

import com.belderex.bean.ChannelListItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel tree behind the channel list: keeps the list of shown rows (the adapter's list) as
 * the roots plus the children of every open row, with each row's level and child count.
 */
public class TreeData {
    private final List<ChannelListItemInfo> all;
    private final List<ChannelListItemInfo> shown;

    public TreeData(List<ChannelListItemInfo> all, List<ChannelListItemInfo> shown) {
        this.all = all;
        this.shown = shown;
        for (ChannelListItemInfo item : all) {
            item.setAccount(children(item).size());
        }
        for (ChannelListItemInfo item : all) {
            if (parent(item) == null) {
                item.setLevel(0);
                setLevels(item);
            }
        }
        shown.clear();
        for (ChannelListItemInfo item : all) {
            if (parent(item) == null) {
                shown.add(item);
                shown.addAll(visibleUnder(item));
            }
        }
    }

    public void open(ChannelListItemInfo item) {
        item.setOpen(true);
        shown.addAll(shown.indexOf(item) + 1, visibleUnder(item));
    }

    public void close(ChannelListItemInfo item) {
        shown.removeAll(visibleUnder(item));
        item.setOpen(false);
    }

    private void setLevels(ChannelListItemInfo item) {
        for (ChannelListItemInfo child : children(item)) {
            child.setLevel(item.getLevel() + 1);
            setLevels(child);
        }
    }

    /** The rows shown below an item while it is open: its children and theirs, as far as open. */
    private List<ChannelListItemInfo> visibleUnder(ChannelListItemInfo item) {
        List<ChannelListItemInfo> rows = new ArrayList<>();
        if (item.isOpen()) {
            for (ChannelListItemInfo child : children(item)) {
                rows.add(child);
                rows.addAll(visibleUnder(child));
            }
        }
        return rows;
    }

    private List<ChannelListItemInfo> children(ChannelListItemInfo item) {
        List<ChannelListItemInfo> children = new ArrayList<>();
        for (ChannelListItemInfo other : all) {
            if (other != item && other.getChannel().getParent_ID() == item.getId()) {
                children.add(other);
            }
        }
        return children;
    }

    private ChannelListItemInfo parent(ChannelListItemInfo item) {
        for (ChannelListItemInfo other : all) {
            if (other != item && item.getChannel().getParent_ID() == other.getId()) {
                return other;
            }
        }
        return null;
    }
}
