package com.mapbox.services.android.navigation.v5.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of the Damerau-Levenshtein Algorithm to measure distances between two words.
 */
public class DamerauLevenshteinAlgorithm {

  /**
   * Insertion cost.
   */
  private static final int INSERT_COST = 1;

  /**
   * Deletion cost.
   */
  private static final int DELETE_COST = 1;

  /**
   * Swap cost.
   */
  private static final int SWAP_COST = 1;

  /**
   * Replacement cost.
   */
  private static final int REPLACE_COST = 1;

  /**
   * @param s The first string to compare.
   * @param t The second string to compare.
   *
   * @return the edit distance between two words. This is the number of insertions, deletions,
   * substitutions or swaps of adjacent characters required to transform s into t.
   */
  public static int execute(String s, String t) {
    // if one of the strings is empty, the distance is the length of the other string
    if (s.length() == 0) {
      // Table cell [i][j] holds the distance between s[0..i] and t[0..j], both ends inclusive.
      // There is no row or column for an empty prefix, so both empty cases must return before the
      // table is built.
      return t.length();
    }
    if (t.length() == 0) {
      return s.length();
    }

    int[][] table = new int[s.length()][t.length()];
    Map<Character, Integer> sourceIndexByCharacter = new HashMap<>();
    if (s.charAt(0) != t.charAt(0)) {
      // The first characters differ, so this costs 1. When they match, the cell keeps its default
      // value of 0.
      table[0][0] = Math.min(REPLACE_COST, DELETE_COST + INSERT_COST);
    }
    sourceIndexByCharacter.put(s.charAt(0), 0);

    // builds first column
    for (int i = 1; i < s.length(); i++) {
      int deleteDistance = table[i - 1][0] + DELETE_COST;
      // Delete all i + 1 source characters, then insert t[0].
      int insertDistance = (i + 1) + INSERT_COST;
      int matchDistance = i + (s.charAt(i) == t.charAt(0) ? 0 : REPLACE_COST);
      table[i][0] = Math.min(Math.min(deleteDistance, insertDistance), matchDistance);
    }

    // builds first row
    for (int j = 1; j < t.length(); j++) {
      int deleteDistance = (j + 1) + DELETE_COST;
      int insertDistance = table[0][j - 1] + INSERT_COST;
      int matchDistance = j + (s.charAt(0) == t.charAt(j) ? 0 : REPLACE_COST);
      table[0][j] = Math.min(Math.min(insertDistance, deleteDistance), matchDistance);
    }

    for (int i = 1; i < s.length(); i++) {
      // This tracks the last column of this row whose t character equals s[i]. It is -1 when there
      // is none yet.
      int maxSourceLetterMatchIndex = s.charAt(i) == t.charAt(0) ? 0 : -1;
      for (int j = 1; j < t.length(); j++) {
        // This is the last earlier row whose s character equals t[j]. The map is only updated
        // after a row finishes, so it never includes row i.
        Integer candidateSwapIndex = sourceIndexByCharacter.get(t.charAt(j));
        // The value is read before it is updated below, so jSwap is a match strictly before column
        // j.
        int jSwap = maxSourceLetterMatchIndex;

        int deleteDistance = table[i - 1][j] + DELETE_COST;
        int insertDistance = table[i][j - 1] + INSERT_COST;
        int matchDistance = table[i - 1][j - 1];
        if (s.charAt(i) != t.charAt(j)) {
          matchDistance += REPLACE_COST;
        } else {
          maxSourceLetterMatchIndex = j;
        }

        int swapDistance;
        if (candidateSwapIndex != null && jSwap != -1) {
          int iSwap = candidateSwapIndex;
          int preSwapCost;
          if (iSwap == 0 && jSwap == 0) {
            preSwapCost = 0;
          } else {
            preSwapCost = table[Math.max(0, iSwap - 1)][Math.max(0, jSwap - 1)];
          }
          // The cost is the transposition plus deleting or inserting the characters between the
          // swapped pair. For s="ab" and t="ba", at i=1, j=1 we have iSwap=0 and jSwap=0, so the
          // cost is 0+0+0+1 = 1.
          swapDistance = preSwapCost + (i - iSwap - 1) + (j - jSwap - 1) + SWAP_COST;
        } else {
          // This sentinel is only passed to Math.min and never added to, so it cannot overflow.
          swapDistance = Integer.MAX_VALUE;
        }
        table[i][j] = Math.min(Math.min(Math.min(deleteDistance, insertDistance), matchDistance), swapDistance);
      }
      sourceIndexByCharacter.put(s.charAt(i), i);
    }

    return table[s.length() - 1][t.length() - 1];
  }
}
