package com.belderex.bean;

/**
 * One row of the channel tree: a channel with its place in the tree (kept by TreeData).
 */
public class ChannelListItemInfo {
    private final ChannelInfo channel;
    private boolean group;
    private boolean open;
    private int level;
    private int account;

    /**
     * @param open whether a group row starts opened (its children shown)
     */
    public ChannelListItemInfo(ChannelInfo channel, boolean open) {
        this.channel = channel;
        this.open = open;
    }

    public ChannelInfo getChannel() {
        return channel;
    }

    public int getId() {
        return channel.getChannel_id();
    }

    public String getText() {
        return channel.getChannel_name();
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /** Depth in the tree, 0 for a root. */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The number of channels directly under this one. */
    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }
}
