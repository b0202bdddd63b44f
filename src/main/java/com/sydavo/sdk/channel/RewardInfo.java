package com.sydavo.sdk.channel;

/**
 * @Describe: 该类是每日登录奖励信息
 */
public class RewardInfo {
      /**
       * Every amount is an int that defaults to 0. The setters accept any value, including
       * negatives, and nothing caps or sums them.
       */
      private int rewardCoin;
      private int rewardGold;
      private int rewardExp;
      private int rewardItem;
      private int rewardDiamond;
      private int rewardTicket;

    public int getRewardDiamond() {
        return rewardDiamond;
    }

    public int getRewardExp() {
        return rewardExp;
    }

    public int getRewardItem() {
        return rewardItem;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public int getRewardTicket() {
        return rewardTicket;
    }
    public void setRewardDiamond(int rewardDiamond) {
        this.rewardDiamond = rewardDiamond;
    }

    public void setRewardExp(int rewardExp) {
        this.rewardExp = rewardExp;
    }

    public void setRewardItem(int rewardItem) {
        this.rewardItem = rewardItem;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }

    public void setRewardTicket(int rewardTicket) {
        this.rewardTicket = rewardTicket;
    }
}
