/*
 * Static tables of drawable resource ids for the avatar grids and the sticker grids. Each gender
 * has a per-tab layer list (tabTypes, categories) and per-tab grid tables of the same length
 * (maleFaces, femaleFaces and their alternative versions), so entry i of tabTypes lines up with
 * row i of maleFaces. The grid tables are built from row arrays declared above them. The colour,
 * skin and background rows are the same array objects in every table.
 */
package util;

import com.calleno.avatarmakerpro.R;

/**
 * All fields are public, static and non-final, so any screen can replace or change a table.
 * Changing an element of a shared row such as colors changes it in every table that holds it.
 */
public class FaceResources {
    // Male: layer edited by each tab (-1 = background)
    public static int[] tabTypes = {1, 1, 9, 9, 2, 3, 4, 5, 5, 6, 7, 8, 10, 10, 12, 0, 11, -1};

    // Shared colour, skin and background grids
    public static int[] colors = {
        R.drawable.sw_1, R.drawable.sw_2, R.drawable.sw_3, R.drawable.sw_4, R.drawable.sw_5, R.drawable.sw_6,
        R.drawable.sw_7, R.drawable.sw_8, R.drawable.sw_9, R.drawable.sw_10, R.drawable.sw_11,
        R.drawable.sw_12, R.drawable.sw_13, R.drawable.sw_14, R.drawable.sw_15, R.drawable.sw_16,
        R.drawable.sw_17, R.drawable.sw_18, R.drawable.sw_19, R.drawable.sw_20, R.drawable.sw_21,
        R.drawable.sw_22, R.drawable.sw_23, R.drawable.sw_24, R.drawable.sw_25, R.drawable.sw_26,
        R.drawable.sw_27, R.drawable.sw_28
    };
    /**
     * Has 28 entries, the same count as colors. It fills tab 1 in both gender tables, the second
     * tab on layer 1 in tabTypes and categories. With a limit of 10, positions 11 to 27 carry the
     * lock.
     */
    public static int[] skins = {
        R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3, R.drawable.skin_4, R.drawable.skin_5,
        R.drawable.skin_6, R.drawable.skin_7, R.drawable.skin_8, R.drawable.skin_9, R.drawable.skin_10,
        R.drawable.skin_11, R.drawable.skin_12, R.drawable.skin_13, R.drawable.skin_14, R.drawable.skin_15,
        R.drawable.skin_16, R.drawable.skin_17, R.drawable.skin_18, R.drawable.skin_19, R.drawable.skin_20,
        R.drawable.skin_21, R.drawable.skin_22, R.drawable.skin_23, R.drawable.skin_24, R.drawable.skin_25,
        R.drawable.skin_26, R.drawable.skin_27, R.drawable.skin_28
    };
    /**
     * Has 20 entries and is the last row of each grid table, matching the -1 that ends tabTypes
     * and categories. With a limit of 10, positions 11 to 19 carry the lock.
     */
    public static int[] backgrounds = {
        R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
        R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12,
        R.drawable.bg13, R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18,
        R.drawable.bg19, R.drawable.bg20
    };

    // Male layers, default and alternative set
    public static int[][] layerDrawables = {
        {R.drawable.m_l0_0, R.drawable.m_l0_1, R.drawable.m_l0_2, R.drawable.m_l0_3, R.drawable.m_l0_4},
        {R.drawable.m_l1_0, R.drawable.m_l1_1, R.drawable.m_l1_2},
        {R.drawable.m_l2_0, R.drawable.m_l2_1, R.drawable.m_l2_2},
        {R.drawable.m_l3_0, R.drawable.m_l3_1, R.drawable.m_l3_2},
        {R.drawable.m_l4_0, R.drawable.m_l4_1, R.drawable.m_l4_2},
        {R.drawable.m_l5_0, R.drawable.m_l5_1, R.drawable.m_l5_2},
        {R.drawable.m_l6_0, R.drawable.m_l6_1, R.drawable.m_l6_2},
        {R.drawable.m_l7_0, R.drawable.m_l7_1, R.drawable.m_l7_2},
        {R.drawable.m_l8_0, R.drawable.m_l8_1, R.drawable.m_l8_2},
        {R.drawable.m_l9_0, R.drawable.m_l9_1, R.drawable.m_l9_2},
        {R.drawable.m_l10_0, R.drawable.m_l10_1, R.drawable.m_l10_2},
        {R.drawable.m_l11_0, R.drawable.m_l11_1, R.drawable.m_l11_2},
        {R.drawable.m_l12_0, R.drawable.m_l12_1, R.drawable.m_l12_2}
    };
    /**
     * Same shape as layerDrawables: 13 rows, with five items in row 0 and three in the rest, so a
     * layer index picks a row of the same size in either set. It must stay above
     * maleAlternativeFaces, because Java runs static initializers top to bottom and the table
     * copies these rows when it is built.
     */
    public static int[][] chooserLayerDrawables = {
        {R.drawable.mb_l0_0, R.drawable.mb_l0_1, R.drawable.mb_l0_2, R.drawable.mb_l0_3, R.drawable.mb_l0_4},
        {R.drawable.mb_l1_0, R.drawable.mb_l1_1, R.drawable.mb_l1_2},
        {R.drawable.mb_l2_0, R.drawable.mb_l2_1, R.drawable.mb_l2_2},
        {R.drawable.mb_l3_0, R.drawable.mb_l3_1, R.drawable.mb_l3_2},
        {R.drawable.mb_l4_0, R.drawable.mb_l4_1, R.drawable.mb_l4_2},
        {R.drawable.mb_l5_0, R.drawable.mb_l5_1, R.drawable.mb_l5_2},
        {R.drawable.mb_l6_0, R.drawable.mb_l6_1, R.drawable.mb_l6_2},
        {R.drawable.mb_l7_0, R.drawable.mb_l7_1, R.drawable.mb_l7_2},
        {R.drawable.mb_l8_0, R.drawable.mb_l8_1, R.drawable.mb_l8_2},
        {R.drawable.mb_l9_0, R.drawable.mb_l9_1, R.drawable.mb_l9_2},
        {R.drawable.mb_l10_0, R.drawable.mb_l10_1, R.drawable.mb_l10_2},
        {R.drawable.mb_l11_0, R.drawable.mb_l11_1, R.drawable.mb_l11_2},
        {R.drawable.mb_l12_0, R.drawable.mb_l12_1, R.drawable.mb_l12_2}
    };

    // Male accessory items per category
    public static int[] variants0 = {R.drawable.m_v0_0, R.drawable.m_v0_1, R.drawable.m_v0_2};
    /**
     * Three items like variants0. Of these rows, maleFaces holds only variants0, at tab 16, whose
     * tabTypes entry is 11.
     */
    public static int[] variants1 = {R.drawable.m_v1_0, R.drawable.m_v1_1, R.drawable.m_v1_2};
    public static int[] variants2 = {R.drawable.m_v2_0, R.drawable.m_v2_1, R.drawable.m_v2_2};
    public static int[] variants3 = {R.drawable.m_v3_0, R.drawable.m_v3_1, R.drawable.m_v3_2};
    public static int[] variants4 = {R.drawable.m_v4_0, R.drawable.m_v4_1, R.drawable.m_v4_2};
    /**
     * Alternative-set rows paired item for item with variants0 to variants4. chooserVariants0
     * fills tab 16 of maleAlternativeFaces.
     */
    public static int[] chooserVariants0 = {R.drawable.mb_v0_0, R.drawable.mb_v0_1, R.drawable.mb_v0_2};
    public static int[] chooserVariants1 = {R.drawable.mb_v1_0, R.drawable.mb_v1_1, R.drawable.mb_v1_2};
    public static int[] chooserVariants2 = {R.drawable.mb_v2_0, R.drawable.mb_v2_1, R.drawable.mb_v2_2};
    public static int[] chooserVariants3 = {R.drawable.mb_v3_0, R.drawable.mb_v3_1, R.drawable.mb_v3_2};
    public static int[] chooserVariants4 = {R.drawable.mb_v4_0, R.drawable.mb_v4_1, R.drawable.mb_v4_2};

    // Male grid of each tab
    public static int[][] maleFaces = {
        layerDrawables[1],
        skins,
        layerDrawables[9],
        colors,
        layerDrawables[2],
        layerDrawables[3],
        layerDrawables[4],
        layerDrawables[5],
        colors,
        layerDrawables[6],
        layerDrawables[7],
        layerDrawables[8],
        layerDrawables[10],
        colors,
        layerDrawables[12],
        layerDrawables[0],
        variants0,
        backgrounds
    };
    /**
     * Same 18 rows in the same order as maleFaces, so a tab index and its tabTypes entry mean the
     * same in both. Only the layer rows and the accessory row come from the alternative set;
     * colors, skins and backgrounds are shared. Where a layer number appears twice in tabTypes,
     * the second tab holds skins or colors instead: tabs 1, 3, 8 and 13.
     */
    public static int[][] maleAlternativeFaces = {
        chooserLayerDrawables[1],
        skins,
        chooserLayerDrawables[9],
        colors,
        chooserLayerDrawables[2],
        chooserLayerDrawables[3],
        chooserLayerDrawables[4],
        chooserLayerDrawables[5],
        colors,
        chooserLayerDrawables[6],
        chooserLayerDrawables[7],
        chooserLayerDrawables[8],
        chooserLayerDrawables[10],
        colors,
        chooserLayerDrawables[12],
        chooserLayerDrawables[0],
        chooserVariants0,
        backgrounds
    };

    // Female: layer edited by each tab (-1 = background)
    public static int[] categories = {1, 1, 9, 9, 2, 3, 4, 5, 5, 6, 7, 8, 12, 0, 11, -1};

    // Female layers, default and alternative set
    public static int[][] layers = {
        {R.drawable.f_l0_0, R.drawable.f_l0_1, R.drawable.f_l0_2, R.drawable.f_l0_3, R.drawable.f_l0_4},
        {R.drawable.f_l1_0, R.drawable.f_l1_1, R.drawable.f_l1_2},
        {R.drawable.f_l2_0, R.drawable.f_l2_1, R.drawable.f_l2_2},
        {R.drawable.f_l3_0, R.drawable.f_l3_1, R.drawable.f_l3_2},
        {R.drawable.f_l4_0, R.drawable.f_l4_1, R.drawable.f_l4_2},
        {R.drawable.f_l5_0, R.drawable.f_l5_1, R.drawable.f_l5_2},
        {R.drawable.f_l6_0, R.drawable.f_l6_1, R.drawable.f_l6_2},
        {R.drawable.f_l7_0, R.drawable.f_l7_1, R.drawable.f_l7_2},
        {R.drawable.f_l8_0, R.drawable.f_l8_1, R.drawable.f_l8_2},
        {R.drawable.f_l9_0, R.drawable.f_l9_1, R.drawable.f_l9_2},
        {R.drawable.f_l10_0, R.drawable.f_l10_1, R.drawable.f_l10_2},
        {R.drawable.f_l11_0, R.drawable.f_l11_1, R.drawable.f_l11_2},
        {R.drawable.f_l12_0, R.drawable.f_l12_1, R.drawable.f_l12_2}
    };
    /**
     * Same shape as layers: 13 rows, with five items in row 0 and three in each other row.
     * femaleAlternativeFaces takes its layer rows from here by the same indices femaleFaces uses
     * with layers.
     */
    public static int[][] bsLayers = {
        {R.drawable.fb_l0_0, R.drawable.fb_l0_1, R.drawable.fb_l0_2, R.drawable.fb_l0_3, R.drawable.fb_l0_4},
        {R.drawable.fb_l1_0, R.drawable.fb_l1_1, R.drawable.fb_l1_2},
        {R.drawable.fb_l2_0, R.drawable.fb_l2_1, R.drawable.fb_l2_2},
        {R.drawable.fb_l3_0, R.drawable.fb_l3_1, R.drawable.fb_l3_2},
        {R.drawable.fb_l4_0, R.drawable.fb_l4_1, R.drawable.fb_l4_2},
        {R.drawable.fb_l5_0, R.drawable.fb_l5_1, R.drawable.fb_l5_2},
        {R.drawable.fb_l6_0, R.drawable.fb_l6_1, R.drawable.fb_l6_2},
        {R.drawable.fb_l7_0, R.drawable.fb_l7_1, R.drawable.fb_l7_2},
        {R.drawable.fb_l8_0, R.drawable.fb_l8_1, R.drawable.fb_l8_2},
        {R.drawable.fb_l9_0, R.drawable.fb_l9_1, R.drawable.fb_l9_2},
        {R.drawable.fb_l10_0, R.drawable.fb_l10_1, R.drawable.fb_l10_2},
        {R.drawable.fb_l11_0, R.drawable.fb_l11_1, R.drawable.fb_l11_2},
        {R.drawable.fb_l12_0, R.drawable.fb_l12_1, R.drawable.fb_l12_2}
    };

    // Female accessory items per category
    public static int[] firstOptionItems = {R.drawable.f_v0_0, R.drawable.f_v0_1, R.drawable.f_v0_2};
    /**
     * Three items like firstOptionItems. Of these rows, femaleFaces holds only firstOptionItems,
     * at tab 14, whose categories entry is 11.
     */
    public static int[] secondOptionItems = {R.drawable.f_v1_0, R.drawable.f_v1_1, R.drawable.f_v1_2};
    public static int[] thirdOptionItems = {R.drawable.f_v2_0, R.drawable.f_v2_1, R.drawable.f_v2_2};
    public static int[] fourthOptionItems = {R.drawable.f_v3_0, R.drawable.f_v3_1, R.drawable.f_v3_2};
    public static int[] fifthOptionItems = {R.drawable.f_v4_0, R.drawable.f_v4_1, R.drawable.f_v4_2};
    /**
     * Alternative-set rows paired item for item with firstOptionItems to fifthOptionItems.
     * bsFirstOptionItems fills tab 14 of femaleAlternativeFaces.
     */
    public static int[] bsFirstOptionItems = {R.drawable.fb_v0_0, R.drawable.fb_v0_1, R.drawable.fb_v0_2};
    public static int[] bsSecondOptionItems = {R.drawable.fb_v1_0, R.drawable.fb_v1_1, R.drawable.fb_v1_2};
    public static int[] bsThirdOptionItems = {R.drawable.fb_v2_0, R.drawable.fb_v2_1, R.drawable.fb_v2_2};
    public static int[] bsFourthOptionItems = {R.drawable.fb_v3_0, R.drawable.fb_v3_1, R.drawable.fb_v3_2};
    public static int[] bsFifthOptionItems = {R.drawable.fb_v4_0, R.drawable.fb_v4_1, R.drawable.fb_v4_2};

    // Female grid of each tab
    public static int[][] femaleFaces = {
        layers[1],
        skins,
        layers[9],
        colors,
        layers[2],
        layers[3],
        layers[4],
        layers[5],
        colors,
        layers[6],
        layers[7],
        layers[8],
        layers[12],
        layers[0],
        firstOptionItems,
        backgrounds
    };
    /**
     * Has 16 rows, two fewer than the male tables, since categories has no layer 10 pair. Female
     * tab indices from 12 on therefore differ from the male ones: female tab 12 is layer 12 while
     * male tab 12 is layer 10, and backgrounds sit at index 15 here but 17 for male.
     */
    public static int[][] femaleAlternativeFaces = {
        bsLayers[1],
        skins,
        bsLayers[9],
        colors,
        bsLayers[2],
        bsLayers[3],
        bsLayers[4],
        bsLayers[5],
        colors,
        bsLayers[6],
        bsLayers[7],
        bsLayers[8],
        bsLayers[12],
        bsLayers[0],
        bsFirstOptionItems,
        backgrounds
    };

    // Stickers: front (over the avatar) and final (behind it) images per tab
    public static int[][] frontImages = {
        {R.drawable.st_front_0_0, R.drawable.st_front_0_1, R.drawable.st_front_0_2},
        {
            R.drawable.st_front_1_0, R.drawable.st_front_1_1, R.drawable.st_front_1_2,
            R.drawable.st_front_1_3, R.drawable.st_front_1_4, R.drawable.st_front_1_5,
            R.drawable.st_front_1_6, R.drawable.st_front_1_7, R.drawable.st_front_1_8,
            R.drawable.st_front_1_9, R.drawable.st_front_1_10, R.drawable.st_front_1_11,
            R.drawable.st_front_1_12, R.drawable.st_front_1_13, R.drawable.st_front_1_14,
            R.drawable.st_front_1_15, R.drawable.st_front_1_16, R.drawable.st_front_1_17,
            R.drawable.st_front_1_18
        },
        {R.drawable.st_front_2_0, R.drawable.st_front_2_1, R.drawable.st_front_2_2},
        {R.drawable.st_front_3_0, R.drawable.st_front_3_1, R.drawable.st_front_3_2},
        {R.drawable.st_front_4_0, R.drawable.st_front_4_1, R.drawable.st_front_4_2},
        {R.drawable.st_front_5_0, R.drawable.st_front_5_1, R.drawable.st_front_5_2}
    };
    /**
     * Same shape as frontImages: 6 rows, with 19 items in row 1 and three in the others, so any
     * tab and position valid in frontImages is valid here. StickerFragment builds its grid from
     * frontImages; with a limit of 10, only row 1 has locked cells, positions 11 to 18.
     */
    public static int[][] finalImages = {
        {R.drawable.st_final_0_0, R.drawable.st_final_0_1, R.drawable.st_final_0_2},
        {
            R.drawable.st_final_1_0, R.drawable.st_final_1_1, R.drawable.st_final_1_2,
            R.drawable.st_final_1_3, R.drawable.st_final_1_4, R.drawable.st_final_1_5,
            R.drawable.st_final_1_6, R.drawable.st_final_1_7, R.drawable.st_final_1_8,
            R.drawable.st_final_1_9, R.drawable.st_final_1_10, R.drawable.st_final_1_11,
            R.drawable.st_final_1_12, R.drawable.st_final_1_13, R.drawable.st_final_1_14,
            R.drawable.st_final_1_15, R.drawable.st_final_1_16, R.drawable.st_final_1_17,
            R.drawable.st_final_1_18
        },
        {R.drawable.st_final_2_0, R.drawable.st_final_2_1, R.drawable.st_final_2_2},
        {R.drawable.st_final_3_0, R.drawable.st_final_3_1, R.drawable.st_final_3_2},
        {R.drawable.st_final_4_0, R.drawable.st_final_4_1, R.drawable.st_final_4_2},
        {R.drawable.st_final_5_0, R.drawable.st_final_5_1, R.drawable.st_final_5_2}
    };
}
