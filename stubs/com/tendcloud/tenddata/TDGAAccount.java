package com.tendcloud.tenddata;

/**
 * Stand-in for TalkingData's account (not served here): it keeps the account id it is given.
 */
public class TDGAAccount {
    public static String accountId;

    public static TDGAAccount setAccount(String accountId) {
        TDGAAccount.accountId = accountId;
        return new TDGAAccount();
    }
}
