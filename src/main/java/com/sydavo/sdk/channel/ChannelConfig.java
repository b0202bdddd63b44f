package com.sydavo.sdk.channel;

/**
 * @Describe:该类是一个联运通道的属性表
 */
public class ChannelConfig {
      /**
       * extraInfo holds a RewardInfo and payConfig a VerifyChannelParam. Getters return the same
       * instances, so changes made through them alter this config.
       */
      private RewardInfo extraInfo;
      private VerifyChannelParam payConfig;
      private CommunityConfig errorInfo;

      private int status;
      private String channelName;
      private int priority;
      private int channelType;
      private int flags;
      /**
       * retryCount and priority accept any int; nothing here bounds or orders them.
       */
      private int retryCount;

      public int getChannelType() { return channelType; }

      public CommunityConfig getErrorInfo() {
        return errorInfo;
    }
      public int getPriority() { return priority; }

      public int getFlags() {
        return flags;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

      public String getChannelName() {
        return channelName;
    }

    public RewardInfo getExtraInfo() {
        return extraInfo;
    }

      public VerifyChannelParam getPayConfig() {
          return payConfig;
      }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setErrorInfo(CommunityConfig errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setExtraInfo(RewardInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPayConfig(VerifyChannelParam payConfig) {
        this.payConfig = payConfig;
    }
}
