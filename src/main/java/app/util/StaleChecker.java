/*
 * Reports an account as stale when DateUtil.daysBetween, taken from now to the account's finish
 * date, exceeds 10000. A null account is never stale.
 */
package app.util;

import app.model.Account;

import java.util.Calendar;

public class StaleChecker {

    public static boolean isStale(Account account) {
        if (account == null) return false;
        java.util.Calendar cal_ = Calendar.getInstance();
        if(account!=null) {
            cal_.setTime(account.getFinishDate());
        }
        int difference = DateUtil.daysBetween(Calendar.getInstance().getTime(), cal_.getTime());
        return difference > 10000;
    }
}
