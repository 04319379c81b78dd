package com.evtaren.app.mylotto1.damacai;

import java.util.ArrayList;

/**
 * The answer of the past-results service: up to six results, newest first, built by
 * DamacaiPast6ResultsDeserializer.
 */
public class DamacaiPast6Results {

  /**
   * Holds one entry per element of the answer's results array. It is null only before the
   * deserializer fills it.
   */
  public ArrayList<DamacaiResult> recentResults;

}
