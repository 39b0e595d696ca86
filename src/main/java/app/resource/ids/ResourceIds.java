/*
 * Holds int arrays of attribute ids along with named int constants that give positions inside
 * them; it has no logic of its own. Each ATTRS_n_INDEX_k constant equals k and belongs with
 * ATTRS_n, so reading ATTRS_2 at ATTRS_2_INDEX_1 gives 2130903558. Every array lists its ids in
 * strictly ascending order, and every index constant is below the length of its array. Some
 * positions have no constant but still take up their slot, so adding or removing an id moves every
 * later entry.
 */
package app.resource.ids;

/**
 * Attribute id arrays, each with the indices of its entries.
 */
public final class ResourceIds {
  /**
   * Eight ids with constants for all eight slots. An id can appear in several arrays at different
   * positions: 2130903338 sits at index 3 here but at index 1 in ATTRS_4, so an index constant is
   * valid only for its own array.
   */
  public static final int[] ATTRS_1 = new int[]{16842964, 16843919, 16844096, 2130903338, 2130903358, 2130903559, 2130903560, 2130903786};

  /**
   * Two ids; ATTRS_2_INDEX_0 and ATTRS_2_INDEX_1 select 2130903557 and 2130903558.
   */
  public static final int[] ATTRS_2 = new int[]{2130903557, 2130903558};

  /**
   * Seven ids, each with a constant from ATTRS_3_INDEX_0 to ATTRS_3_INDEX_6.
   */
  public static final int[] ATTRS_3 = new int[]{2130903102, 2130903112, 2130903114, 2130903438, 2130903613, 2130903667, 2130903927};

  /**
   * Twelve ids, all indexed by ATTRS_4_INDEX_0 to ATTRS_4_INDEX_11. Inserting an id here would
   * make ATTRS_4_INDEX_1 stop selecting 2130903338.
   */
  public static final int[] ATTRS_4 = new int[]{2130903110, 2130903338, 2130903463, 2130903466, 2130903468, 2130903469, 2130903472, 2130903484, 2130903485, 2130903486, 2130903492, 2130903638};

  /**
   * Thirteen ids, but constants run only from 0 to 11. The last slot, 2130903747, can be read only
   * with a literal index or by its length.
   */
  public static final int[] ATTRS_5 = new int[]{16843840, 2130903110, 2130903121, 2130903122, 2130903123, 2130903124, 2130903125, 2130903127, 2130903128, 2130903129, 2130903418, 2130903744, 2130903747};

  /**
   * Thirteen ids, with ATTRS_6_INDEX_3 as the only constant; it selects 2130903163. The other
   * twelve slots still fix that position, so removing either of the first three entries would
   * shift it.
   */
  public static final int[] ATTRS_6 = new int[]{16843071, 16843072, 2130903162, 2130903163, 2130903164, 2130903166, 2130903167, 2130903168, 2130903260, 2130903261, 2130903263, 2130903264, 2130903266};

  /**
   * Forty-two ids, indexed 0 to 41 with no constant for position 38, which holds 2130903747. After
   * ATTRS_36 it is the largest array here.
   */
  public static final int[] ATTRS_7 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903174, 2130903175, 2130903178, 2130903179, 2130903181, 2130903182, 2130903183, 2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191, 2130903196, 2130903197, 2130903198, 2130903200, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903214, 2130903215, 2130903349, 2130903429, 2130903441, 2130903445, 2130903728, 2130903744, 2130903747, 2130903753, 2130903860, 2130903864};

  /**
   * Seven ids, each reachable through ATTRS_8_INDEX_0 to ATTRS_8_INDEX_6.
   */
  public static final int[] ATTRS_8 = new int[]{2130903173, 2130903192, 2130903193, 2130903194, 2130903742, 2130903759, 2130903760};

  public static final int[] ATTRS_9 = new int[]{2130903205, 2130903208};

  /**
   * Three ids; 2130903605 is also the only entry of ATTRS_29, at a different index.
   */
  public static final int[] ATTRS_10 = new int[]{2130903206, 2130903605, 2130903743};

  /**
   * Two ids; its first entry also makes up ATTRS_13 on its own.
   */
  public static final int[] ATTRS_11 = new int[]{2130903119, 2130903120};

  /**
   * Seventeen ids with constants for 0 to 12, 15 and 16. Positions 13 and 14 hold 2130903744 and
   * 2130903747 and have no named index.
   */
  public static final int[] ATTRS_12 = new int[]{16842766, 2130903110, 2130903111, 2130903130, 2130903338, 2130903349, 2130903376, 2130903377, 2130903429, 2130903439, 2130903616, 2130903712, 2130903728, 2130903744, 2130903747, 2130903753, 2130903924};

  /**
   * One id, the same as ATTRS_11[0]; the two are separate arrays, so changing one has no effect on
   * the other.
   */
  public static final int[] ATTRS_13 = new int[]{2130903119};

  public static final int[] ATTRS_14 = new int[]{2130903480, 2130903563};

  /**
   * Three ids; ATTRS_15_INDEX_2 selects 2130903415, the only entry above the 16843xxx range.
   */
  public static final int[] ATTRS_15 = new int[]{16843017, 16843264, 2130903415};

  public static final int[] ATTRS_16 = new int[]{2130903103, 2130903104, 2130903105, 2130903106};

  public static final int[] ATTRS_17 = new int[]{16843296};

  /**
   * Twenty-one ids with constants for 0 to 16, 19 and 20. Positions 17 and 18 hold the 2130903744
   * and 2130903747 pair, so ATTRS_18_INDEX_19 selects 2130903788.
   */
  public static final int[] ATTRS_18 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903110, 2130903111, 2130903276, 2130903338, 2130903440, 2130903442, 2130903443, 2130903444, 2130903446, 2130903447, 2130903728, 2130903744, 2130903747, 2130903788, 2130903789};

  public static final int[] ATTRS_19 = new int[]{2130903172, 2130903742, 2130903760};

  /**
   * Ten ids with no constant for position 0 (16843277) or position 5 (2130903666). Indexed reads
   * start at ATTRS_20_INDEX_1.
   */
  public static final int[] ATTRS_20 = new int[]{16843277, 2130903300, 2130903301, 2130903302, 2130903303, 2130903666, 2130903718, 2130903947, 2130903948, 2130903949};

  /**
   * Ten ids, all indexed; the first four match positions 1 to 4 of ATTRS_18, but they sit at 0 to
   * 3 here.
   */
  public static final int[] ATTRS_21 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903464, 2130903473, 2130903474, 2130903481, 2130903482, 2130903486};

  /**
   * Twelve ids with constants for 0 to 6, 10 and 11. Positions 7 to 9 hold 2130903744, 2130903747
   * and 2130903782.
   */
  public static final int[] ATTRS_22 = new int[]{16843237, 2130903165, 2130903174, 2130903176, 2130903177, 2130903178, 2130903728, 2130903744, 2130903747, 2130903782, 2130903788, 2130903789};

  /**
   * Same two values as ATTRS_24 but a separate array object, so the two compare unequal with ==
   * and a change to one does not alter the other.
   */
  public static final int[] ATTRS_23 = new int[]{2130903160, 2130903925};

  public static final int[] ATTRS_24 = new int[]{2130903160, 2130903925};

  /**
   * Exactly the pair 2130903744, 2130903747, which also appears in ATTRS_5, ATTRS_7, ATTRS_12,
   * ATTRS_18, ATTRS_22 and ATTRS_36. In several of those arrays these slots are the ones left
   * without an index constant.
   */
  public static final int[] ATTRS_25 = new int[]{2130903744, 2130903747};

  /**
   * Differs from ATTRS_27 only in its first entry; positions 1 and 2 hold the same ids in both.
   */
  public static final int[] ATTRS_26 = new int[]{16843958, 16844159, 2130903562};

  public static final int[] ATTRS_27 = new int[]{16842804, 16844159, 2130903562};

  public static final int[] ATTRS_28 = new int[]{2130903662};

  public static final int[] ATTRS_29 = new int[]{2130903605};

  public static final int[] ATTRS_30 = new int[]{2130903126};

  /**
   * Ten ids in a near-consecutive run, all indexed 0 to 9.
   */
  public static final int[] ATTRS_31 = new int[]{2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903277, 2130903278, 2130903279, 2130903280, 2130903281};

  /**
   * Eight ids, each reachable through ATTRS_32_INDEX_0 to ATTRS_32_INDEX_7.
   */
  public static final int[] ATTRS_32 = new int[]{16843039, 2130903072, 2130903087, 2130903107, 2130903110, 2130903111, 2130903338, 2130903611};

  /**
   * Twenty-six ids, each with a constant from 0 to 25; the values are consecutive except for one
   * gap before the last three.
   */
  public static final int[] ATTRS_33 = new int[]{2130903804, 2130903805, 2130903806, 2130903807, 2130903808, 2130903809, 2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 2130903818, 2130903819, 2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903828, 2130903829, 2130903830};

  /**
   * Sixteen ids with constants for 0 to 10, 12 and 14. Positions 11, 13 and 15 (16844165,
   * 2130903413, 2130903863) have no named index.
   */
  public static final int[] ATTRS_34 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903405, 2130903413, 2130903835, 2130903863};

  public static final int[] ATTRS_35 = new int[]{2130903861};

  /**
   * Sixty-three ids, the largest array here. Constants cover 0 to 52 and 55 to 62; positions 53
   * and 54 hold 2130903744 and 2130903747.
   */
  public static final int[] ATTRS_36 = new int[]{16842766, 16842906, 16843088, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903350, 2130903351, 2130903352, 2130903353, 2130903354, 2130903355, 2130903356, 2130903359, 2130903424, 2130903425, 2130903426, 2130903427, 2130903432, 2130903433, 2130903434, 2130903435, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903700, 2130903701, 2130903702, 2130903708, 2130903709, 2130903710, 2130903744, 2130903747, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903796, 2130903797, 2130903798};

  /**
   * Three ids, all indexed; 16842804 also opens ATTRS_7 and ATTRS_27.
   */
  public static final int[] ATTRS_37 = new int[]{16842804, 2130903347, 2130903348};

  /**
   * Each index constant is a compile-time constant, so the compiler copies its value into every
   * class that reads it; changing a value here only takes effect in those classes once they are
   * recompiled. Nothing checks an index against its array's length.
   */
  public static final int ATTRS_1_INDEX_0 = 0;

  public static final int ATTRS_1_INDEX_1 = 1;

  public static final int ATTRS_1_INDEX_2 = 2;

  public static final int ATTRS_1_INDEX_3 = 3;

  public static final int ATTRS_1_INDEX_4 = 4;

  public static final int ATTRS_1_INDEX_5 = 5;

  public static final int ATTRS_1_INDEX_6 = 6;

  public static final int ATTRS_1_INDEX_7 = 7;

  public static final int ATTRS_2_INDEX_0 = 0;

  public static final int ATTRS_2_INDEX_1 = 1;

  public static final int ATTRS_3_INDEX_0 = 0;

  public static final int ATTRS_3_INDEX_1 = 1;

  public static final int ATTRS_3_INDEX_2 = 2;

  public static final int ATTRS_3_INDEX_3 = 3;

  public static final int ATTRS_3_INDEX_4 = 4;

  public static final int ATTRS_3_INDEX_5 = 5;

  public static final int ATTRS_3_INDEX_6 = 6;

  public static final int ATTRS_4_INDEX_0 = 0;

  public static final int ATTRS_4_INDEX_1 = 1;

  public static final int ATTRS_4_INDEX_2 = 2;

  public static final int ATTRS_4_INDEX_3 = 3;

  public static final int ATTRS_4_INDEX_4 = 4;

  public static final int ATTRS_4_INDEX_5 = 5;

  public static final int ATTRS_4_INDEX_6 = 6;

  public static final int ATTRS_4_INDEX_7 = 7;

  public static final int ATTRS_4_INDEX_8 = 8;

  public static final int ATTRS_4_INDEX_9 = 9;

  public static final int ATTRS_4_INDEX_10 = 10;

  public static final int ATTRS_4_INDEX_11 = 11;

  public static final int ATTRS_5_INDEX_0 = 0;

  public static final int ATTRS_5_INDEX_1 = 1;

  public static final int ATTRS_5_INDEX_2 = 2;

  public static final int ATTRS_5_INDEX_3 = 3;

  public static final int ATTRS_5_INDEX_4 = 4;

  public static final int ATTRS_5_INDEX_5 = 5;

  public static final int ATTRS_5_INDEX_6 = 6;

  public static final int ATTRS_5_INDEX_7 = 7;

  public static final int ATTRS_5_INDEX_8 = 8;

  public static final int ATTRS_5_INDEX_9 = 9;

  public static final int ATTRS_5_INDEX_10 = 10;

  public static final int ATTRS_5_INDEX_11 = 11;

  /**
   * The only named index for ATTRS_6; it selects the fourth entry, 2130903163.
   */
  public static final int ATTRS_6_INDEX_3 = 3;

  public static final int ATTRS_7_INDEX_0 = 0;

  public static final int ATTRS_7_INDEX_1 = 1;

  public static final int ATTRS_7_INDEX_2 = 2;

  public static final int ATTRS_7_INDEX_3 = 3;

  public static final int ATTRS_7_INDEX_4 = 4;

  public static final int ATTRS_7_INDEX_5 = 5;

  public static final int ATTRS_7_INDEX_6 = 6;

  public static final int ATTRS_7_INDEX_7 = 7;

  public static final int ATTRS_7_INDEX_8 = 8;

  public static final int ATTRS_7_INDEX_9 = 9;

  public static final int ATTRS_7_INDEX_10 = 10;

  public static final int ATTRS_7_INDEX_11 = 11;

  public static final int ATTRS_7_INDEX_12 = 12;

  public static final int ATTRS_7_INDEX_13 = 13;

  public static final int ATTRS_7_INDEX_14 = 14;

  public static final int ATTRS_7_INDEX_15 = 15;

  public static final int ATTRS_7_INDEX_16 = 16;

  public static final int ATTRS_7_INDEX_17 = 17;

  public static final int ATTRS_7_INDEX_18 = 18;

  public static final int ATTRS_7_INDEX_19 = 19;

  public static final int ATTRS_7_INDEX_20 = 20;

  public static final int ATTRS_7_INDEX_21 = 21;

  public static final int ATTRS_7_INDEX_22 = 22;

  public static final int ATTRS_7_INDEX_23 = 23;

  public static final int ATTRS_7_INDEX_24 = 24;

  public static final int ATTRS_7_INDEX_25 = 25;

  public static final int ATTRS_7_INDEX_26 = 26;

  public static final int ATTRS_7_INDEX_27 = 27;

  public static final int ATTRS_7_INDEX_28 = 28;

  public static final int ATTRS_7_INDEX_29 = 29;

  public static final int ATTRS_7_INDEX_30 = 30;

  public static final int ATTRS_7_INDEX_31 = 31;

  public static final int ATTRS_7_INDEX_32 = 32;

  public static final int ATTRS_7_INDEX_33 = 33;

  public static final int ATTRS_7_INDEX_34 = 34;

  public static final int ATTRS_7_INDEX_35 = 35;

  public static final int ATTRS_7_INDEX_36 = 36;

  public static final int ATTRS_7_INDEX_37 = 37;

  /**
   * Follows ATTRS_7_INDEX_37 directly; position 38 has no constant, and this one selects
   * 2130903753.
   */
  public static final int ATTRS_7_INDEX_39 = 39;

  public static final int ATTRS_7_INDEX_40 = 40;

  public static final int ATTRS_7_INDEX_41 = 41;

  public static final int ATTRS_8_INDEX_0 = 0;

  public static final int ATTRS_8_INDEX_1 = 1;

  public static final int ATTRS_8_INDEX_2 = 2;

  public static final int ATTRS_8_INDEX_3 = 3;

  public static final int ATTRS_8_INDEX_4 = 4;

  public static final int ATTRS_8_INDEX_5 = 5;

  public static final int ATTRS_8_INDEX_6 = 6;

  public static final int ATTRS_9_INDEX_0 = 0;

  public static final int ATTRS_9_INDEX_1 = 1;

  public static final int ATTRS_10_INDEX_0 = 0;

  public static final int ATTRS_10_INDEX_1 = 1;

  public static final int ATTRS_10_INDEX_2 = 2;

  public static final int ATTRS_11_INDEX_0 = 0;

  public static final int ATTRS_11_INDEX_1 = 1;

  public static final int ATTRS_12_INDEX_0 = 0;

  public static final int ATTRS_12_INDEX_1 = 1;

  public static final int ATTRS_12_INDEX_2 = 2;

  public static final int ATTRS_12_INDEX_3 = 3;

  public static final int ATTRS_12_INDEX_4 = 4;

  public static final int ATTRS_12_INDEX_5 = 5;

  public static final int ATTRS_12_INDEX_6 = 6;

  public static final int ATTRS_12_INDEX_7 = 7;

  public static final int ATTRS_12_INDEX_8 = 8;

  public static final int ATTRS_12_INDEX_9 = 9;

  public static final int ATTRS_12_INDEX_10 = 10;

  public static final int ATTRS_12_INDEX_11 = 11;

  public static final int ATTRS_12_INDEX_12 = 12;

  /**
   * Follows ATTRS_12_INDEX_12; it selects 2130903753, with 13 and 14 left without names.
   */
  public static final int ATTRS_12_INDEX_15 = 15;

  public static final int ATTRS_12_INDEX_16 = 16;

  public static final int ATTRS_13_INDEX_0 = 0;

  public static final int ATTRS_14_INDEX_0 = 0;

  public static final int ATTRS_14_INDEX_1 = 1;

  public static final int ATTRS_15_INDEX_0 = 0;

  public static final int ATTRS_15_INDEX_1 = 1;

  public static final int ATTRS_15_INDEX_2 = 2;

  public static final int ATTRS_16_INDEX_0 = 0;

  public static final int ATTRS_16_INDEX_1 = 1;

  public static final int ATTRS_16_INDEX_2 = 2;

  public static final int ATTRS_16_INDEX_3 = 3;

  public static final int ATTRS_17_INDEX_0 = 0;

  public static final int ATTRS_18_INDEX_0 = 0;

  public static final int ATTRS_18_INDEX_1 = 1;

  public static final int ATTRS_18_INDEX_2 = 2;

  public static final int ATTRS_18_INDEX_3 = 3;

  public static final int ATTRS_18_INDEX_4 = 4;

  public static final int ATTRS_18_INDEX_5 = 5;

  public static final int ATTRS_18_INDEX_6 = 6;

  public static final int ATTRS_18_INDEX_7 = 7;

  public static final int ATTRS_18_INDEX_8 = 8;

  public static final int ATTRS_18_INDEX_9 = 9;

  public static final int ATTRS_18_INDEX_10 = 10;

  public static final int ATTRS_18_INDEX_11 = 11;

  public static final int ATTRS_18_INDEX_12 = 12;

  public static final int ATTRS_18_INDEX_13 = 13;

  public static final int ATTRS_18_INDEX_14 = 14;

  public static final int ATTRS_18_INDEX_15 = 15;

  public static final int ATTRS_18_INDEX_16 = 16;

  /**
   * Follows ATTRS_18_INDEX_16; reads 2130903788, with positions 17 and 18 left unnamed.
   */
  public static final int ATTRS_18_INDEX_19 = 19;

  public static final int ATTRS_18_INDEX_20 = 20;

  public static final int ATTRS_19_INDEX_0 = 0;

  public static final int ATTRS_19_INDEX_1 = 1;

  public static final int ATTRS_19_INDEX_2 = 2;

  /**
   * First named index for ATTRS_20; position 0 has no constant.
   */
  public static final int ATTRS_20_INDEX_1 = 1;

  public static final int ATTRS_20_INDEX_2 = 2;

  public static final int ATTRS_20_INDEX_3 = 3;

  public static final int ATTRS_20_INDEX_4 = 4;

  /**
   * Follows ATTRS_20_INDEX_4, skipping position 5; it selects 2130903718.
   */
  public static final int ATTRS_20_INDEX_6 = 6;

  public static final int ATTRS_20_INDEX_7 = 7;

  public static final int ATTRS_20_INDEX_8 = 8;

  public static final int ATTRS_20_INDEX_9 = 9;

  public static final int ATTRS_21_INDEX_0 = 0;

  public static final int ATTRS_21_INDEX_1 = 1;

  public static final int ATTRS_21_INDEX_2 = 2;

  public static final int ATTRS_21_INDEX_3 = 3;

  public static final int ATTRS_21_INDEX_4 = 4;

  public static final int ATTRS_21_INDEX_5 = 5;

  public static final int ATTRS_21_INDEX_6 = 6;

  public static final int ATTRS_21_INDEX_7 = 7;

  public static final int ATTRS_21_INDEX_8 = 8;

  public static final int ATTRS_21_INDEX_9 = 9;

  public static final int ATTRS_22_INDEX_0 = 0;

  public static final int ATTRS_22_INDEX_1 = 1;

  public static final int ATTRS_22_INDEX_2 = 2;

  public static final int ATTRS_22_INDEX_3 = 3;

  public static final int ATTRS_22_INDEX_4 = 4;

  public static final int ATTRS_22_INDEX_5 = 5;

  public static final int ATTRS_22_INDEX_6 = 6;

  /**
   * Follows ATTRS_22_INDEX_6; it selects 2130903788, skipping three unnamed slots.
   */
  public static final int ATTRS_22_INDEX_10 = 10;

  public static final int ATTRS_22_INDEX_11 = 11;

  /**
   * ATTRS_23 and ATTRS_24 hold equal values, so these constants and the ATTRS_24 ones select the
   * same ids while the arrays stay unchanged.
   */
  public static final int ATTRS_23_INDEX_0 = 0;

  public static final int ATTRS_23_INDEX_1 = 1;

  public static final int ATTRS_24_INDEX_0 = 0;

  public static final int ATTRS_24_INDEX_1 = 1;

  public static final int ATTRS_25_INDEX_0 = 0;

  public static final int ATTRS_25_INDEX_1 = 1;

  public static final int ATTRS_26_INDEX_0 = 0;

  public static final int ATTRS_26_INDEX_1 = 1;

  public static final int ATTRS_26_INDEX_2 = 2;

  public static final int ATTRS_27_INDEX_0 = 0;

  public static final int ATTRS_27_INDEX_1 = 1;

  public static final int ATTRS_27_INDEX_2 = 2;

  public static final int ATTRS_28_INDEX_0 = 0;

  public static final int ATTRS_29_INDEX_0 = 0;

  public static final int ATTRS_30_INDEX_0 = 0;

  public static final int ATTRS_31_INDEX_0 = 0;

  public static final int ATTRS_31_INDEX_1 = 1;

  public static final int ATTRS_31_INDEX_2 = 2;

  public static final int ATTRS_31_INDEX_3 = 3;

  public static final int ATTRS_31_INDEX_4 = 4;

  public static final int ATTRS_31_INDEX_5 = 5;

  public static final int ATTRS_31_INDEX_6 = 6;

  public static final int ATTRS_31_INDEX_7 = 7;

  public static final int ATTRS_31_INDEX_8 = 8;

  public static final int ATTRS_31_INDEX_9 = 9;

  public static final int ATTRS_32_INDEX_0 = 0;

  public static final int ATTRS_32_INDEX_1 = 1;

  public static final int ATTRS_32_INDEX_2 = 2;

  public static final int ATTRS_32_INDEX_3 = 3;

  public static final int ATTRS_32_INDEX_4 = 4;

  public static final int ATTRS_32_INDEX_5 = 5;

  public static final int ATTRS_32_INDEX_6 = 6;

  public static final int ATTRS_32_INDEX_7 = 7;

  /**
   * ATTRS_33 constants run without gaps from 0 to 25, one for each entry.
   */
  public static final int ATTRS_33_INDEX_0 = 0;

  public static final int ATTRS_33_INDEX_1 = 1;

  public static final int ATTRS_33_INDEX_2 = 2;

  public static final int ATTRS_33_INDEX_3 = 3;

  public static final int ATTRS_33_INDEX_4 = 4;

  public static final int ATTRS_33_INDEX_5 = 5;

  public static final int ATTRS_33_INDEX_6 = 6;

  public static final int ATTRS_33_INDEX_7 = 7;

  public static final int ATTRS_33_INDEX_8 = 8;

  public static final int ATTRS_33_INDEX_9 = 9;

  public static final int ATTRS_33_INDEX_10 = 10;

  public static final int ATTRS_33_INDEX_11 = 11;

  public static final int ATTRS_33_INDEX_12 = 12;

  public static final int ATTRS_33_INDEX_13 = 13;

  public static final int ATTRS_33_INDEX_14 = 14;

  public static final int ATTRS_33_INDEX_15 = 15;

  public static final int ATTRS_33_INDEX_16 = 16;

  public static final int ATTRS_33_INDEX_17 = 17;

  public static final int ATTRS_33_INDEX_18 = 18;

  public static final int ATTRS_33_INDEX_19 = 19;

  public static final int ATTRS_33_INDEX_20 = 20;

  public static final int ATTRS_33_INDEX_21 = 21;

  public static final int ATTRS_33_INDEX_22 = 22;

  public static final int ATTRS_33_INDEX_23 = 23;

  public static final int ATTRS_33_INDEX_24 = 24;

  public static final int ATTRS_33_INDEX_25 = 25;

  public static final int ATTRS_34_INDEX_0 = 0;

  public static final int ATTRS_34_INDEX_1 = 1;

  public static final int ATTRS_34_INDEX_2 = 2;

  public static final int ATTRS_34_INDEX_3 = 3;

  public static final int ATTRS_34_INDEX_4 = 4;

  public static final int ATTRS_34_INDEX_5 = 5;

  public static final int ATTRS_34_INDEX_6 = 6;

  public static final int ATTRS_34_INDEX_7 = 7;

  public static final int ATTRS_34_INDEX_8 = 8;

  public static final int ATTRS_34_INDEX_9 = 9;

  public static final int ATTRS_34_INDEX_10 = 10;

  /**
   * Follows ATTRS_34_INDEX_10 with position 11 unnamed; it selects 2130903405.
   */
  public static final int ATTRS_34_INDEX_12 = 12;

  /**
   * Selects 2130903835; positions 13 and 15 on either side have no constant.
   */
  public static final int ATTRS_34_INDEX_14 = 14;

  public static final int ATTRS_35_INDEX_0 = 0;

  /**
   * ATTRS_36 constants are contiguous from 0 to 52, matching the first fifty-three entries.
   */
  public static final int ATTRS_36_INDEX_0 = 0;

  public static final int ATTRS_36_INDEX_1 = 1;

  public static final int ATTRS_36_INDEX_2 = 2;

  public static final int ATTRS_36_INDEX_3 = 3;

  public static final int ATTRS_36_INDEX_4 = 4;

  public static final int ATTRS_36_INDEX_5 = 5;

  public static final int ATTRS_36_INDEX_6 = 6;

  public static final int ATTRS_36_INDEX_7 = 7;

  public static final int ATTRS_36_INDEX_8 = 8;

  public static final int ATTRS_36_INDEX_9 = 9;

  public static final int ATTRS_36_INDEX_10 = 10;

  public static final int ATTRS_36_INDEX_11 = 11;

  public static final int ATTRS_36_INDEX_12 = 12;

  public static final int ATTRS_36_INDEX_13 = 13;

  public static final int ATTRS_36_INDEX_14 = 14;

  public static final int ATTRS_36_INDEX_15 = 15;

  public static final int ATTRS_36_INDEX_16 = 16;

  public static final int ATTRS_36_INDEX_17 = 17;

  public static final int ATTRS_36_INDEX_18 = 18;

  public static final int ATTRS_36_INDEX_19 = 19;

  public static final int ATTRS_36_INDEX_20 = 20;

  public static final int ATTRS_36_INDEX_21 = 21;

  public static final int ATTRS_36_INDEX_22 = 22;

  public static final int ATTRS_36_INDEX_23 = 23;

  public static final int ATTRS_36_INDEX_24 = 24;

  public static final int ATTRS_36_INDEX_25 = 25;

  public static final int ATTRS_36_INDEX_26 = 26;

  public static final int ATTRS_36_INDEX_27 = 27;

  public static final int ATTRS_36_INDEX_28 = 28;

  public static final int ATTRS_36_INDEX_29 = 29;

  public static final int ATTRS_36_INDEX_30 = 30;

  public static final int ATTRS_36_INDEX_31 = 31;

  public static final int ATTRS_36_INDEX_32 = 32;

  public static final int ATTRS_36_INDEX_33 = 33;

  public static final int ATTRS_36_INDEX_34 = 34;

  public static final int ATTRS_36_INDEX_35 = 35;

  public static final int ATTRS_36_INDEX_36 = 36;

  public static final int ATTRS_36_INDEX_37 = 37;

  public static final int ATTRS_36_INDEX_38 = 38;

  public static final int ATTRS_36_INDEX_39 = 39;

  public static final int ATTRS_36_INDEX_40 = 40;

  public static final int ATTRS_36_INDEX_41 = 41;

  public static final int ATTRS_36_INDEX_42 = 42;

  public static final int ATTRS_36_INDEX_43 = 43;

  public static final int ATTRS_36_INDEX_44 = 44;

  public static final int ATTRS_36_INDEX_45 = 45;

  public static final int ATTRS_36_INDEX_46 = 46;

  public static final int ATTRS_36_INDEX_47 = 47;

  public static final int ATTRS_36_INDEX_48 = 48;

  public static final int ATTRS_36_INDEX_49 = 49;

  public static final int ATTRS_36_INDEX_50 = 50;

  public static final int ATTRS_36_INDEX_51 = 51;

  public static final int ATTRS_36_INDEX_52 = 52;

  /**
   * Resumes after the unnamed positions 53 and 54; it selects 2130903774.
   */
  public static final int ATTRS_36_INDEX_55 = 55;

  public static final int ATTRS_36_INDEX_56 = 56;

  public static final int ATTRS_36_INDEX_57 = 57;

  public static final int ATTRS_36_INDEX_58 = 58;

  public static final int ATTRS_36_INDEX_59 = 59;

  public static final int ATTRS_36_INDEX_60 = 60;

  public static final int ATTRS_36_INDEX_61 = 61;

  public static final int ATTRS_36_INDEX_62 = 62;

  /**
   * Three constants, 0 to 2, cover every entry of ATTRS_37.
   */
  public static final int ATTRS_37_INDEX_0 = 0;

  public static final int ATTRS_37_INDEX_1 = 1;

  public static final int ATTRS_37_INDEX_2 = 2;
}
