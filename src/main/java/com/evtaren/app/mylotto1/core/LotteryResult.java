/*
 * Common view of a draw result: number, date and whether complete.
 */
package com.evtaren.app.mylotto1.core;

import java.util.Date;

public interface LotteryResult {
    int getDrawNum();

    Date getDrawDate();

    boolean isComplete();
}
