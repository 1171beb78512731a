/*
 * Holds one service channel, its name and its sub-channel list. The nested sub-channel type also
 * has room for its parent's id and name, so one sub-channel can be passed on alone.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A service channel and its sub-channels.
 */
public class ServiceCenterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String channelName;
    /**
     * Null in a new instance until set, so a reader must test it before looping over it.
     */
    private List<SubChannelBean> subChannel;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<SubChannelBean> getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(List<SubChannelBean> subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * A sub-channel. parentId and parentName are set by the app from its channel.
     */
    public static class SubChannelBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The sub-channel id is text while parentId is a long, so the two ids are not
         * interchangeable without conversion.
         */
        private String channelUUID;
        private String channelName;
        /**
         * Holds 0 in a new instance, so 0 reads as no parent until the app fills it in.
         */
        private long parentId;
        private String parentName;

        public String getChannelUUID() {
            return channelUUID;
        }

        public void setChannelUUID(String channelUUID) {
            this.channelUUID = channelUUID;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public long getParentId() {
            return parentId;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }
    }
}
