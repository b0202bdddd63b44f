/*
 * Holds six report-channel switches as plain ints, named reyun, toutiao, gdt, kuaishou, baidu and
 * uc. Each has a getter and a setter that copy the value straight through.
 */
package com.sydavo.sdk.channel;

/**
 * @Describe: 该类是各数据上报渠道的开关 (sdk_notify)
 */
public class RewardInfo {
      /**
       * Every switch is an int that defaults to 0; 1 turns that channel on. The setters accept
       * any value.
       */
      private int reyun;
      private int toutiao;
      private int gdt;
      private int kuaishou;
      private int baidu;
      private int uc;

    /**
     * Getters return the stored value unchanged. A value other than 0 or 1 reaches the caller
     * exactly as set, and the caller decides how to read it.
     */
    public int getBaidu() {
        return baidu;
    }

    public int getGdt() {
        return gdt;
    }

    public int getKuaishou() {
        return kuaishou;
    }

    public int getReyun() {
        return reyun;
    }

    public int getToutiao() {
        return toutiao;
    }

    public int getUc() {
        return uc;
    }
    public void setBaidu(int baidu) {
        this.baidu = baidu;
    }

    public void setGdt(int gdt) {
        this.gdt = gdt;
    }

    public void setKuaishou(int kuaishou) {
        this.kuaishou = kuaishou;
    }

    public void setReyun(int reyun) {
        this.reyun = reyun;
    }

    public void setToutiao(int toutiao) {
        this.toutiao = toutiao;
    }

    public void setUc(int uc) {
        this.uc = uc;
    }
}
