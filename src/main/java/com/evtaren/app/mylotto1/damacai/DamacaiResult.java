/*
 * Stores one draw through ORMLite, with drawNum as the primary key: three top prizes, ten starter
 * and ten consolation numbers, an official-status flag, and 3D winner counts and jackpot strings.
 * The two-argument constructor derives drawNum from the draw date through MyLotteryUtil and keeps
 * the raw draw string as drawNumStr. Results sort by drawNum, and the two toDraw variants turn the
 * record into a Draw for the shared lottery code.
 */
package com.evtaren.app.mylotto1.damacai;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.core.LotteryResult;
import com.evtaren.app.mylotto1.model.FourD;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DamacaiResult implements LotteryResult, Comparable<DamacaiResult> {

  /**
   * Primary key; the two-argument constructor fills it from drawDate through
   * MyLotteryUtil.drawNum.
   */
  @DatabaseField(id = true)
  public int    drawNum;
  @DatabaseField
  public String drawNumStr;
  @DatabaseField
  public Date   drawDate;

  @DatabaseField
  public String firstPrize;  // single 4D
  @DatabaseField
  public String secondPrize; // single 4D
  @DatabaseField
  public String thirdPrize;  // single 4D

  @DatabaseField
  public String starter1;
  @DatabaseField
  public String starter2;
  @DatabaseField
  public String starter3;
  @DatabaseField
  public String starter4;
  @DatabaseField
  public String starter5;
  @DatabaseField
  public String starter6;
  @DatabaseField
  public String starter7;
  @DatabaseField
  public String starter8;
  @DatabaseField
  public String starter9;
  @DatabaseField
  public String starter10;

  @DatabaseField
  public String console1;
  @DatabaseField
  public String console2;
  @DatabaseField
  public String console3;
  @DatabaseField
  public String console4;
  @DatabaseField
  public String console5;
  @DatabaseField
  public String console6;
  @DatabaseField
  public String console7;
  @DatabaseField
  public String console8;
  @DatabaseField
  public String console9;
  @DatabaseField
  public String console10;

  @DatabaseField
  public String  officialStatus;

  @DatabaseField
  public int   winner_3D;
  @DatabaseField
  public int   winner1_1Plus3D;
  @DatabaseField
  public int   winner2_1Plus3D;
  
  @DatabaseField
  public String   jackpot_3D;
  @DatabaseField
  public String   jackpot1_1Plus3D;
  @DatabaseField
  public String   jackpot2_1Plus3D;
  @DatabaseField
  public String   dmcJackpot1;
  @DatabaseField
  public String   dmcJackpot2;
  
  /**
   * ORMLite uses this no-argument constructor when it loads rows.
   */
  public DamacaiResult() {
  }
  
  public DamacaiResult(String rawDrawNumStr, Date drawDate) {
    this.drawNumStr = rawDrawNumStr;
    this.drawNum = MyLotteryUtil.drawNum(drawDate);
    this.drawDate = drawDate;
  }

  /**
   * Wraps the ten consolation strings in FourD objects in field order. Any value whose FourD
   * constructor throws is left out, so the list can hold fewer than ten entries.
   */
  public List<FourD> getConsolationNumbers() {
    List<String> numbers = Arrays.asList(console1, console2, console3, console4, console5, console6, console7, console8, console9, console10);
    List<FourD> list = new ArrayList<>();
    for (String s : numbers) {
      try {
        list.add(new FourD(s));
      } catch (Exception e) {
      }
    }
    return list;
  }

  @Override
  public Date getDrawDate() {
    return this.drawDate;
  }
  
  @Override
  public int getDrawNum() {
    return drawNum;
  }

  /**
   * A missing or empty status counts as official, and so does "1"; any other value means
   * unofficial. Example: null gives true and "0" gives false.
   */
  public boolean getOfficial() {
    return officialStatus == null || officialStatus.equals("") || officialStatus.equals("1");
  }
  
  /**
   * Completeness is simply the official flag, read through isOfficial and getOfficial.
   */
  @Override
  public boolean isComplete() {
    return isOfficial();
  }
  public boolean isOfficial() {
    return getOfficial();
  }
  /**
   * Returns null when drawDate is unset. Otherwise it recomputes the draw number from the date and
   * passes lotteryId where the no-argument toDraw passes drawNumStr.
   */
  public Draw toDraw(String lotteryId, String lotteryName) {
    Draw draw = null;
    if (this.drawDate != null) {
      draw = new Draw(MyLotteryUtil.drawNum(drawDate), lotteryId, this.drawDate);
    }
    return draw;
  }

  /**
   * Lists the consolation numbers before the starters, which is not the field order;
   * officialStatus and the 3D and jackpot fields are left out.
   */
  @Override
  public String toString() {
    String res = "";

    String drawNumStr = "drawNum: " + drawNum;
    String drawDateStr = ", drawDate: " + drawDate;

    String firstPrizeStr = ", firstPrize: " + firstPrize;
    String secondPrizeStr = ", secondPrize: " + secondPrize;
    String thirdPrizeStr = ", thirdPrize: " + thirdPrize;

    String console1Str = ", console1: " + console1;
    String console2Str = ", console2: " + console2;
    String console3Str = ", console3: " + console3;
    String console4Str = ", console4: " + console4;
    String console5Str = ", console5: " + console5;
    String console6Str = ", console6: " + console6;
    String console7Str = ", console7: " + console7;
    String console8Str = ", console8: " + console8;
    String console9Str = ", console9: " + console9;
    String console10Str = ", console10: " + console10;

    String starter1Str = ", starter1: " + starter1;
    String starter2Str = ", starter2: " + starter2;
    String starter3Str = ", starter3: " + starter3;
    String starter4Str = ", starter4: " + starter4;
    String starter5Str = ", starter5: " + starter5;
    String starter6Str = ", starter6: " + starter6;
    String starter7Str = ", starter7: " + starter7;
    String starter8Str = ", starter8: " + starter8;
    String starter9Str = ", starter9: " + starter9;
    String starter10Str = ", starter10: " + starter10;

    res = "[Damacai]" + drawNumStr + drawDateStr + firstPrizeStr + secondPrizeStr + thirdPrizeStr + console1Str + console2Str +
            console3Str + console4Str + console5Str + console6Str + console7Str + console8Str + console9Str + console10Str +
            starter1Str + starter2Str + starter3Str + starter4Str + starter5Str + starter6Str + starter7Str +
            starter8Str + starter9Str + starter10Str;

    return res;
  }

  /**
   * Sorts ascending by drawNum; a negative result means this draw comes before the other.
   */
  @Override
  public int compareTo(DamacaiResult other) {
    return this.drawNum - other.drawNum;
  }
  
  /**
   * Uses the stored drawNum, passes drawNumStr as the second argument and does not check drawDate
   * for null.
   */
  public Draw toDraw() {
    return new Draw(drawNum, drawNumStr, drawDate);
  }
}
