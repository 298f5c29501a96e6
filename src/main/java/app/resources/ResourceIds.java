/*
 * Holds two kinds of fixed lookup data: int constants with values from 0 to 64 that serve as array
 * positions, and public int arrays whose entries are large fixed identifier values. No method is
 * declared, so nothing is computed at run time, and any use amounts to reading a constant or an
 * array slot. A position is meaningful only for the array it was counted against, because the same
 * identifier often sits at different positions in different arrays. The int constants are
 * compile-time constants copied into each class that reads them, while the arrays are built once
 * when this class is initialized.
 */
package app.resources;

/**
 * Final and holding only static members, so it cannot be subclassed and is reached through its
 * class name; with no constructor declared, the compiler still supplies a public no-argument one,
 * though an instance would carry no state.
 */
public final class ResourceIds {

	// Attribute indexes into the styleable arrays below

    public static final int resIndexA0 = 25;
    /**
     * The constants fall into families that share a trailing digit or the Lower prefix; within a
     * family the value usually rises by one per letter and then drops back to 0 to start a new
     * run, so the 1 family gives A1 = 0, B1 = 1, then O1 = 0, P1 = 1, then R1 = 0 up to Z1 = 8.
     * Each is a static final int with a constant initializer, so its value is copied into every
     * class that reads it, and a change here reaches those classes only when they are recompiled.
     */
    public static final int resIndexA1 = 0;
    /**
     * The 3 family is split into many short runs: A3 = 9 stands alone, D3 = 0 and E3 = 1 form one
     * run, G3 and H3 another, and more two- and three-member runs follow, so a run's start is
     * found by its 0 value, not by its letter.
     */
    public static final int resIndexA3 = 9;
    /**
     * The 4 family starts at 1 here rather than 0 and climbs one per letter to I4 = 9; a later run
     * restarts with N4 = 0 and reaches U4 = 7.
     */
    public static final int resIndexA4 = 1;
    /**
     * The 5 family is the longest unbroken run: each letter adds one to A5 = 5, so Z5, twenty-five
     * letters later, is 5 + 25 = 30, exactly as declared.
     */
    public static final int resIndexA5 = 5;
    /**
     * A6 through F6 hold 59 to 64, the highest positions here; a subscript of 64 needs an array of
     * at least 65 entries, and only styleableB (127), styleableH1 (112), styleableE1 (110),
     * styleableF1 (91), styleableA2 (68) and styleableU5 (65) are that long, so with any other
     * array these values throw ArrayIndexOutOfBoundsException.
     */
    public static final int resIndexA6 = 59;
    /**
     * The uppercase 0 family climbs one per letter from A0 = 25 to M0 = 37; other 0-suffixed
     * constants further down start their own runs at 0.
     */
    public static final int resIndexB0 = 26;
    public static final int resIndexB1 = 1;
    public static final int resIndexB4 = 2;
    public static final int resIndexB5 = 6;
    public static final int resIndexB6 = 60;
    public static final int resIndexC0 = 27;
    public static final int resIndexC4 = 3;
    public static final int resIndexC5 = 7;
    public static final int resIndexC6 = 61;
    public static final int resIndexD0 = 28;
    public static final int resIndexD3 = 0;
    public static final int resIndexD4 = 4;
    public static final int resIndexD5 = 8;
    public static final int resIndexD6 = 62;
    public static final int resIndexE0 = 29;
    public static final int resIndexE3 = 1;
    public static final int resIndexE4 = 5;
    public static final int resIndexE5 = 9;
    public static final int resIndexE6 = 63;
    public static final int resIndexF0 = 30;
    public static final int resIndexF4 = 6;
    public static final int resIndexF5 = 10;
    public static final int resIndexF6 = 64;
    public static final int resIndexG0 = 31;
    public static final int resIndexG3 = 0;
    public static final int resIndexG4 = 7;
    public static final int resIndexG5 = 11;
    /**
     * The constants without a digit form their own run, H = 0 through X = 16, one per letter;
     * LowerL to LowerS and LowerV to LowerW start further runs at 0.
     */
    public static final int resIndexH = 0;
    public static final int resIndexH0 = 32;
    public static final int resIndexH3 = 1;
    public static final int resIndexH4 = 8;
    public static final int resIndexH5 = 12;
    /**
     * H6 shares the value 0 with H, D3 and several others, so a value does not identify its
     * constant: two such constants used as case labels in one switch fail to compile as duplicate
     * labels, and a stored position compared against them cannot tell them apart.
     */
    public static final int resIndexH6 = 0;
    public static final int resIndexI = 1;
    public static final int resIndexI0 = 33;
    /**
     * I2 and K2 both start at 0, and the run from K2 continues one per letter, so Z2, fifteen
     * letters after K2, is 15.
     */
    public static final int resIndexI2 = 0;
    public static final int resIndexI4 = 9;
    public static final int resIndexI5 = 13;
    public static final int resIndexI6 = 1;
    public static final int resIndexJ = 2;
    public static final int resIndexJ0 = 34;
    public static final int resIndexJ3 = 0;
    public static final int resIndexJ5 = 14;
    public static final int resIndexJ6 = 2;
    public static final int resIndexK = 3;
    public static final int resIndexK0 = 35;
    public static final int resIndexK2 = 0;
    public static final int resIndexK3 = 1;
    public static final int resIndexK5 = 15;
    public static final int resIndexL = 4;
    public static final int resIndexL0 = 36;
    public static final int resIndexL2 = 1;
    public static final int resIndexL5 = 16;
    public static final int resIndexM = 5;
    public static final int resIndexM0 = 37;
    public static final int resIndexM2 = 2;
    public static final int resIndexM3 = 0;
    public static final int resIndexM5 = 17;
    public static final int resIndexN = 6;
    /**
     * N0 = 39 follows M0 = 37, so no constant in this family names position 38; the run then
     * continues without gaps to P0 = 41.
     */
    public static final int resIndexN0 = 39;
    public static final int resIndexN2 = 3;
    public static final int resIndexN3 = 1;
    public static final int resIndexN4 = 0;
    public static final int resIndexN5 = 18;
    public static final int resIndexO = 7;
    public static final int resIndexO0 = 40;
    public static final int resIndexO1 = 0;
    public static final int resIndexO2 = 4;
    public static final int resIndexO3 = 2;
    public static final int resIndexO4 = 1;
    public static final int resIndexO5 = 19;
    public static final int resIndexP = 8;
    public static final int resIndexP0 = 41;
    public static final int resIndexP1 = 1;
    public static final int resIndexP2 = 5;
    public static final int resIndexP4 = 2;
    public static final int resIndexP5 = 20;
    public static final int resIndexQ = 9;
    public static final int resIndexQ2 = 6;
    public static final int resIndexQ3 = 0;
    public static final int resIndexQ4 = 3;
    public static final int resIndexQ5 = 21;
    public static final int resIndexR = 10;
    /**
     * R0 = 0 starts a separate 0-suffixed run that ends at X0 = 6, so the 0 suffix alone does not
     * put a constant in the same run as A0 = 25.
     */
    public static final int resIndexR0 = 0;
    public static final int resIndexR1 = 0;
    public static final int resIndexR2 = 7;
    public static final int resIndexR3 = 1;
    public static final int resIndexR4 = 4;
    public static final int resIndexR5 = 22;
    public static final int resIndexS = 11;
    public static final int resIndexS0 = 1;
    public static final int resIndexS1 = 1;
    public static final int resIndexS2 = 8;
    public static final int resIndexS3 = 2;
    public static final int resIndexS4 = 5;
    public static final int resIndexS5 = 23;
    public static final int resIndexT = 12;
    public static final int resIndexT0 = 2;
    public static final int resIndexT1 = 2;
    public static final int resIndexT2 = 9;
    public static final int resIndexT4 = 6;
    public static final int resIndexT5 = 24;
    public static final int resIndexU = 13;
    public static final int resIndexU0 = 3;
    public static final int resIndexU1 = 3;
    public static final int resIndexU2 = 10;
    public static final int resIndexU4 = 7;
    public static final int resIndexU5 = 25;
    public static final int resIndexV = 14;
    public static final int resIndexV0 = 4;
    public static final int resIndexV1 = 4;
    public static final int resIndexV2 = 11;
    public static final int resIndexV3 = 0;
    public static final int resIndexV5 = 26;
    public static final int resIndexW = 15;
    public static final int resIndexW0 = 5;
    public static final int resIndexW1 = 5;
    public static final int resIndexW2 = 12;
    public static final int resIndexW3 = 1;
    public static final int resIndexW5 = 27;
    public static final int resIndexX = 16;
    public static final int resIndexX0 = 6;
    public static final int resIndexX1 = 6;
    public static final int resIndexX2 = 13;
    public static final int resIndexX3 = 2;
    public static final int resIndexX5 = 28;
    public static final int resIndexY1 = 7;
    public static final int resIndexY2 = 14;
    public static final int resIndexY5 = 29;
    public static final int resIndexZ1 = 8;
    public static final int resIndexZ2 = 15;
    public static final int resIndexZ5 = 30;
    /**
     * LowerA1 = 0 and LowerB1 = 1 form a two-member run; another begins at LowerD1 = 0, and a
     * longer one at LowerH1 = 0 climbs to LowerY1 = 17.
     */
    public static final int resIndexLowerA1 = 0;
    public static final int resIndexLowerA2 = 9;
    /**
     * LowerA3 = 16 is followed by LowerB3 = 19 and LowerC3 = 20, leaving 17 and 18 without a named
     * constant in this family.
     */
    public static final int resIndexLowerA3 = 16;
    public static final int resIndexLowerA6 = 31;
    public static final int resIndexLowerB0 = 0;
    public static final int resIndexLowerB1 = 1;
    public static final int resIndexLowerB2 = 10;
    public static final int resIndexLowerB3 = 19;
    public static final int resIndexLowerB6 = 32;
    public static final int resIndexLowerC0 = 1;
    public static final int resIndexLowerC2 = 11;
    public static final int resIndexLowerC3 = 20;
    public static final int resIndexLowerC6 = 33;
    public static final int resIndexLowerD0 = 2;
    public static final int resIndexLowerD1 = 0;
    public static final int resIndexLowerD2 = 12;
    public static final int resIndexLowerD6 = 34;
    public static final int resIndexLowerE0 = 3;
    public static final int resIndexLowerE1 = 1;
    /**
     * LowerE2 = 15 jumps from LowerD2 = 12, so 13 and 14 have no name here; LowerF2 then continues
     * at 16.
     */
    public static final int resIndexLowerE2 = 15;
    public static final int resIndexLowerE3 = 0;
    public static final int resIndexLowerE6 = 35;
    public static final int resIndexLowerF0 = 4;
    public static final int resIndexLowerF1 = 2;
    public static final int resIndexLowerF2 = 16;
    public static final int resIndexLowerF3 = 1;
    public static final int resIndexLowerF5 = 0;
    public static final int resIndexLowerF6 = 36;
    public static final int resIndexLowerG0 = 5;
    public static final int resIndexLowerG3 = 2;
    public static final int resIndexLowerG5 = 1;
    public static final int resIndexLowerG6 = 37;
    public static final int resIndexLowerH0 = 6;
    public static final int resIndexLowerH1 = 0;
    public static final int resIndexLowerH2 = 0;
    public static final int resIndexLowerH5 = 2;
    public static final int resIndexLowerH6 = 38;
    public static final int resIndexLowerI0 = 7;
    public static final int resIndexLowerI1 = 1;
    public static final int resIndexLowerI3 = 1;
    public static final int resIndexLowerI5 = 3;
    public static final int resIndexLowerI6 = 39;
    public static final int resIndexLowerJ0 = 8;
    public static final int resIndexLowerJ1 = 2;
    public static final int resIndexLowerJ2 = 0;
    public static final int resIndexLowerJ3 = 2;
    public static final int resIndexLowerJ5 = 4;
    public static final int resIndexLowerJ6 = 40;
    public static final int resIndexLowerK0 = 9;
    public static final int resIndexLowerK1 = 3;
    public static final int resIndexLowerK2 = 1;
    public static final int resIndexLowerK3 = 3;
    public static final int resIndexLowerK5 = 5;
    public static final int resIndexLowerK6 = 41;
    public static final int resIndexLowerL = 0;
    public static final int resIndexLowerL0 = 10;
    public static final int resIndexLowerL1 = 4;
    public static final int resIndexLowerL3 = 4;
    public static final int resIndexLowerL5 = 6;
    public static final int resIndexLowerL6 = 42;
    public static final int resIndexLowerM = 1;
    public static final int resIndexLowerM0 = 11;
    public static final int resIndexLowerM1 = 5;
    /**
     * LowerM3 = 6 follows LowerL3 = 4, skipping 5; the run then goes on one per letter to LowerP3
     * = 9.
     */
    public static final int resIndexLowerM3 = 6;
    public static final int resIndexLowerM5 = 7;
    public static final int resIndexLowerM6 = 43;
    public static final int resIndexLowerN = 2;
    public static final int resIndexLowerN0 = 12;
    public static final int resIndexLowerN1 = 6;
    public static final int resIndexLowerN3 = 7;
    public static final int resIndexLowerN5 = 8;
    public static final int resIndexLowerN6 = 44;
    public static final int resIndexLowerO = 3;
    public static final int resIndexLowerO0 = 13;
    public static final int resIndexLowerO1 = 7;
    public static final int resIndexLowerO2 = 0;
    public static final int resIndexLowerO3 = 8;
    public static final int resIndexLowerO5 = 9;
    public static final int resIndexLowerO6 = 45;
    public static final int resIndexLowerP = 4;
    public static final int resIndexLowerP0 = 14;
    public static final int resIndexLowerP1 = 8;
    public static final int resIndexLowerP2 = 1;
    public static final int resIndexLowerP3 = 9;
    public static final int resIndexLowerP5 = 10;
    public static final int resIndexLowerP6 = 46;
    public static final int resIndexLowerQ = 5;
    public static final int resIndexLowerQ0 = 15;
    public static final int resIndexLowerQ1 = 9;
    public static final int resIndexLowerQ2 = 2;
    public static final int resIndexLowerQ4 = 0;
    /**
     * After LowerP5 = 10 the run steps by two, to LowerQ5 = 12 and LowerR5 = 14, so 11 and 13 are
     * unnamed in this family.
     */
    public static final int resIndexLowerQ5 = 12;
    public static final int resIndexLowerQ6 = 47;
    public static final int resIndexLowerR = 6;
    public static final int resIndexLowerR0 = 16;
    public static final int resIndexLowerR1 = 10;
    public static final int resIndexLowerR3 = 0;
    public static final int resIndexLowerR5 = 14;
    public static final int resIndexLowerR6 = 48;
    public static final int resIndexLowerS = 7;
    public static final int resIndexLowerS0 = 17;
    public static final int resIndexLowerS1 = 11;
    public static final int resIndexLowerS3 = 1;
    public static final int resIndexLowerS6 = 49;
    public static final int resIndexLowerT0 = 18;
    public static final int resIndexLowerT1 = 12;
    public static final int resIndexLowerT3 = 2;
    /**
     * LowerT5 = 0 is a one-member run; LowerV5 = 0 begins another that climbs to LowerZ5 = 4.
     */
    public static final int resIndexLowerT5 = 0;
    public static final int resIndexLowerT6 = 50;
    public static final int resIndexLowerU0 = 19;
    public static final int resIndexLowerU1 = 13;
    public static final int resIndexLowerU3 = 3;
    public static final int resIndexLowerU6 = 51;
    public static final int resIndexLowerV = 0;
    public static final int resIndexLowerV0 = 20;
    public static final int resIndexLowerV1 = 14;
    public static final int resIndexLowerV3 = 4;
    public static final int resIndexLowerV5 = 0;
    public static final int resIndexLowerV6 = 52;
    public static final int resIndexLowerW = 1;
    public static final int resIndexLowerW0 = 21;
    public static final int resIndexLowerW1 = 15;
    public static final int resIndexLowerW3 = 5;
    public static final int resIndexLowerW4 = 0;
    public static final int resIndexLowerW5 = 1;
    public static final int resIndexLowerW6 = 53;
    public static final int resIndexLowerX0 = 22;
    public static final int resIndexLowerX1 = 16;
    public static final int resIndexLowerX3 = 6;
    public static final int resIndexLowerX5 = 2;
    public static final int resIndexLowerX6 = 54;
    public static final int resIndexLowerY0 = 23;
    public static final int resIndexLowerY1 = 17;
    public static final int resIndexLowerY3 = 7;
    public static final int resIndexLowerY5 = 3;
    /**
     * Counting one per letter from LowerA6 = 31 gives LowerX6 = 31 + 23 = 54, as declared; LowerY6
     * then jumps to 57 rather than 55, and LowerZ6 follows at 58.
     */
    public static final int resIndexLowerY6 = 57;
    public static final int resIndexLowerZ0 = 24;
    public static final int resIndexLowerZ3 = 8;
    public static final int resIndexLowerZ4 = 0;
    public static final int resIndexLowerZ5 = 4;
    public static final int resIndexLowerZ6 = 58;

	// Styleable attribute arrays

    public static final int[] styleableLowerA = {
		2130968658, 2130968665, 2130968666, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840,
		2130968841, 2130968894, 2130968911, 2130968912, 2130968936, 2130969023, 2130969030, 2130969038,
		2130969039, 2130969042, 2130969055, 2130969074, 2130969189, 2130969324, 2130969388, 2130969395,
		2130969396, 2130969585, 2130969589, 2130969706, 2130969718
	};

    /**
     * One entry, so only position 0 is valid; a subscript of 1, the value of resIndexB1 among
     * others, throws ArrayIndexOutOfBoundsException. The final modifier fixes only which array
     * each of these fields refers to; the elements stay writable, and a write is seen by every
     * reader of the field. The arrays are created when the class is initialized, which reading one
     * of the int constants above does not by itself trigger.
     */
    public static final int[] styleableLowerB = {
		16842931
	};

    /**
     * Its single value 16843071 appears again at position 0 of styleableZ and inside styleableE1,
     * styleableF1, styleableL6 and styleableU5, each time at a position of its own.
     */
    public static final int[] styleableLowerC = {
		16843071
	};

    /**
     * Empty: its length is 0, so every subscript, including 0, throws
     * ArrayIndexOutOfBoundsException, while a loop over it runs zero times.
     */
    public static final int[] styleableLowerD = {
	};

    /**
     * Six entries, positions 0 to 5. Several values repeat from styleableLowerA at other
     * positions: 2130969023 is at 3 here and at 13 there, and 2130969718 is at 5 here and at 28
     * there, so a position counted for one array cannot be reused on the other.
     */
    public static final int[] styleableLowerE = {
		2130968658, 2130968665, 2130968797, 2130969023, 2130969589, 2130969718
	};

    public static final int[] styleableLowerF = {
		2130968956, 2130969062
	};

    /**
     * Eight entries. Every non-empty array here keeps its values in strictly ascending order,
     * smaller values first, so inserting a value shifts each later entry up one position, and any
     * position constant past the insertion point would then land on a different value.
     */
    public static final int[] styleableLowerG = {
		16842994, 2130968725, 2130968726, 2130969177, 2130969178, 2130969320, 2130969482, 2130969494
	};

    /**
     * Six entries identical to styleableX4; the two fields hold separate array objects, so ==
     * between them is false while Arrays.equals is true, and a write into one does not show in the
     * other.
     */
    public static final int[] styleableLowerH = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};

    /**
     * Two entries; 16843161 is at position 1 here, at position 0 of styleableLowerJ, and is the
     * only entry of styleableY4Upper.
     */
    public static final int[] styleableLowerI = {
		16842960, 16843161
	};

    /**
     * Four entries; the last three are the consecutive values 16843849 to 16843851.
     */
    public static final int[] styleableLowerJ = {
		16843161, 16843849, 16843850, 16843851
	};

    /**
     * Eight entries: three from the smaller range come before five from the larger, the largest
     * being 2130969536 at position 7.
     */
    public static final int[] styleableLowerK = {
		16842964, 16843919, 16844096, 2130968936, 2130968957, 2130969167, 2130969168, 2130969536
	};

    /**
     * Four entries with a hole: 2130969530, 531, 533 and 534, while 2130969532 is found instead in
     * styleableB3.
     */
    public static final int[] styleableLowerT = {
		2130969530, 2130969531, 2130969533, 2130969534
	};

    public static final int[] styleableLowerU = {
		2130969165, 2130969166
	};

    public static final int[] styleableLowerX = {
		16843033, 2130969521, 2130969704, 2130969705
	};

    /**
     * Four entries; 16843074 at position 0 is also at position 2 of styleableLowerA5.
     */
    public static final int[] styleableLowerY = {
		16843074, 2130969699, 2130969700, 2130969701
	};

    /**
     * Seven entries; its first value 16842804 also opens styleableA, styleableLowerA0,
     * styleableP3, styleableG6 and styleableL6, so position 0 of each holds the same value.
     */
    public static final int[] styleableLowerZ = {
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};

    /**
     * Twenty-one entries, positions 0 to 20. Its last four values, 2130969003, 2130969013,
     * 2130969655 and 2130969683, also end styleableE5, at positions 15, 16, 19 and 20 here against
     * 12 to 15 there.
     */
    public static final int[] styleableA = {
		16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130968920, 2130968921,
		2130968922, 2130968923, 2130968925, 2130968926, 2130968927, 2130968928, 2130968981, 2130969003,
		2130969013, 2130969097, 2130969170, 2130969655, 2130969683
	};

    /**
     * The longest array, 127 entries with positions 0 to 126, so even the largest position
     * constant, 64, stays inside it. Two values from the smaller range lead and 125 from the
     * larger range follow.
     */
    public static final int[] styleableB = {
		16842839, 16842926, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
		2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968595,
		2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
		2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
		2130968612, 2130968613, 2130968617, 2130968627, 2130968628, 2130968629, 2130968630, 2130968649,
		2130968700, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968728, 2130968729,
		2130968748, 2130968757, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810,
		2130968811, 2130968818, 2130968819, 2130968826, 2130968851, 2130968908, 2130968909, 2130968910,
		2130968913, 2130968915, 2130968930, 2130968931, 2130968933, 2130968934, 2130968935, 2130969038,
		2130969053, 2130969173, 2130969174, 2130969175, 2130969176, 2130969179, 2130969180, 2130969181,
		2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969353, 2130969354,
		2130969355, 2130969387, 2130969389, 2130969399, 2130969401, 2130969402, 2130969403, 2130969440,
		2130969441, 2130969442, 2130969443, 2130969505, 2130969506, 2130969622, 2130969666, 2130969668,
		2130969669, 2130969670, 2130969672, 2130969673, 2130969674, 2130969675, 2130969678, 2130969679,
		2130969720, 2130969721, 2130969722, 2130969723, 2130969786, 2130969796, 2130969797, 2130969798,
		2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805
	};

    public static final int[] styleableC = {
		2130968659, 2130968670, 2130968673, 2130969040, 2130969235, 2130969329, 2130969785
	};

    /**
     * Nine entries; 16843065 at position 0 is the only value from the smaller range.
     */
    public static final int[] styleableD = {
		16843065, 2130969028, 2130969056, 2130969276, 2130969475, 2130969477, 2130969731, 2130969734,
		2130969736
	};

    /**
     * Eleven entries; its last three, 2130969340, 2130969342 and 2130969343, sit together at
     * positions 8 to 10 here, 12 to 14 in styleableG and 0 to 2 in styleableU2.
     */
    public static final int[] styleableE = {
		2130968667, 2130968936, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130969031,
		2130969340, 2130969342, 2130969343
	};

    /**
     * A single entry, so only position 0 is valid.
     */
    public static final int[] styleableF = {
		2130969069
	};

    /**
     * Eighteen entries; it ends with the pair 2130969455 and 2130969458, which recur together in
     * many arrays, such as styleableI3, styleableLowerA0 and styleableU5.
     */
    public static final int[] styleableG = {
		16843039, 16843840, 2130968667, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686,
		2130968688, 2130968689, 2130968690, 2130969018, 2130969340, 2130969342, 2130969343, 2130969346,
		2130969455, 2130969458
	};

    public static final int[] styleableY = {
		2130968635
	};

    /**
     * Thirteen entries; positions 8 to 12 hold 2130968842, 843, 845, 846 and 848, which appear in
     * styleableJ4 at positions 0, 1, 3, 4 and 6, with 844 and 847 filling the gaps there.
     */
    public static final int[] styleableZ = {
		16843071, 16843072, 2130968739, 2130968740, 2130968741, 2130968743, 2130968744, 2130968745,
		2130968842, 2130968843, 2130968845, 2130968846, 2130968848
	};

    /**
     * Forty-two entries, positions 0 to 41; seven small values lead, and 2130969455 sits at
     * position 37 here though it is at position 0 of styleableI3.
     */
    public static final int[] styleableLowerA0 = {
		16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968751, 2130968752,
		2130968755, 2130968756, 2130968758, 2130968759, 2130968760, 2130968762, 2130968763, 2130968764,
		2130968765, 2130968766, 2130968767, 2130968768, 2130968773, 2130968774, 2130968775, 2130968777,
		2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968948,
		2130969029, 2130969043, 2130969047, 2130969413, 2130969455, 2130969458, 2130969479, 2130969680,
		2130969684
	};

    /**
     * Seven entries; 2130969452 and 2130969496 also occur in the three-entry styleableD3, at
     * positions 4 and 6 here against 1 and 2 there.
     */
    public static final int[] styleableQ0 = {
		2130968750, 2130968769, 2130968770, 2130968771, 2130969452, 2130969495, 2130969496
	};

    public static final int[] styleableY0 = {
		2130969057, 2130969059, 2130969060
	};

    public static final int[] styleableZ0 = {
		2130968786, 2130968789
	};

    /**
     * Three entries; the middle value 2130969227 is the only entry of styleableLowerP4.
     */
    public static final int[] styleableC1 = {
		2130968787, 2130969227, 2130969453
	};

    /**
     * Eighteen entries, the same length as styleableG but sharing none of its values.
     */
    public static final int[] styleableG1 = {
		2130968801, 2130968802, 2130968849, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963,
		2130968964, 2130968965, 2130969238, 2130969430, 2130969432, 2130969537, 2130969706, 2130969708,
		2130969709, 2130969719
	};

    public static final int[] styleableZ1 = {
		2130969109, 2130969110
	};

    /**
     * Three entries with no value in common with styleableC1 despite the similar name; the two are
     * distinct arrays that happen to have the same length.
     */
    public static final int[] styleableC1Upper = {
		16843173, 16843551, 2130968636
	};

    public static final int[] styleableD1 = {
		16843015, 2130968723, 2130968730, 2130968731
	};

    /**
     * One hundred ten entries, positions 0 to 109. Twenty-seven values from the smaller range come
     * first, so the first larger value, 2130968640, is at position 27.
     */
    public static final int[] styleableE1 = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
		16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968640, 2130968677,
		2130968678, 2130968679, 2130968747, 2130968831, 2130968832, 2130968919, 2130968983, 2130968984,
		2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992,
		2130968993, 2130968994, 2130968995, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001,
		2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118,
		2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
		2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
		2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
		2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150,
		2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
		2130969160, 2130969161, 2130969301, 2130969302, 2130969361, 2130969378, 2130969740, 2130969742,
		2130969788
	};

    /**
     * Ninety-one entries. It shares the consecutive run 2130969111 to 2130969152 with styleableE1
     * and styleableH1, but the run starts at a different position in each: 40 here, 53 in
     * styleableE1 and 56 in styleableH1.
     */
    public static final int[] styleableF1 = {
		16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
		16843071, 16843072, 16843699, 16843700, 16843840, 2130968677, 2130968678, 2130968679, 2130968747,
		2130968828, 2130968831, 2130968832, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987,
		2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995,
		2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969103, 2130969111, 2130969112,
		2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
		2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
		2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
		2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144,
		2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
		2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
		2130969164
	};

    public static final int[] styleableG1Upper = {
		2130968834, 2130969382
	};

    /**
     * One hundred twelve entries; compared with styleableE1 it adds 16843189, 16843190 and
     * 2130968907 and lacks 2130969788, giving 110 + 3 - 1 = 112.
     */
    public static final int[] styleableH1 = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
		16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
		2130968640, 2130968677, 2130968678, 2130968679, 2130968747, 2130968831, 2130968832, 2130968907,
		2130968919, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989,
		2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968997, 2130968998,
		2130968999, 2130969000, 2130969001, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115,
		2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123,
		2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
		2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
		2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
		2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156,
		2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969301, 2130969302, 2130969361,
		2130969378, 2130969740, 2130969742
	};

    public static final int[] styleableI1 = {
		2130969093, 2130969535
	};

    /**
     * Seven entries; 16842931 at position 0 is the sole value of styleableLowerB.
     */
    public static final int[] styleableJ1 = {
		16842931, 2130969106, 2130969107, 2130969108, 2130969153, 2130969162, 2130969163
	};

    /**
     * Nine entries: after 2130968648 come eight values from 2130968888 to 2130968896, with
     * 2130968894 absent.
     */
    public static final int[] styleableK1 = {
		2130968648, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968895,
		2130968896
	};

    public static final int[] styleableL1 = {
		2130968646, 2130968647, 2130968674, 2130968804, 2130968924, 2130969017, 2130969504, 2130969687
	};

    public static final int[] styleableM1 = {
		2130968800, 2130968936, 2130968966, 2130969029, 2130969479, 2130969492
	};

    public static final int[] styleableN1 = {
		2130968680, 2130968681
	};

    /**
     * Seventeen entries, positions 0 to 16; a single small value, 16842766, leads.
     */
    public static final int[] styleableQ1 = {
		16842766, 2130968667, 2130968668, 2130968699, 2130968936, 2130968948, 2130968973, 2130968974,
		2130969029, 2130969041, 2130969237, 2130969394, 2130969413, 2130969455, 2130969458, 2130969479,
		2130969779
	};

    /**
     * One entry, 2130968680, which is also position 0 of styleableN1.
     */
    public static final int[] styleableLowerG2 = {
		2130968680
	};

    public static final int[] styleableLowerI2 = {
		2130969083, 2130969171
	};

    /**
     * Seven consecutive values, so position p holds 2130969005 + p; position 6 gives 2130969011,
     * the last entry.
     */
    public static final int[] styleableLowerL2 = {
		2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011
	};

    /**
     * Ten entries, five from each range.
     */
    public static final int[] styleableLowerM2 = {
		16844082, 16844083, 16844095, 16844143, 16844144, 2130969002, 2130969012, 2130969013, 2130969014,
		2130969748
	};

    public static final int[] styleableLowerN2 = {
		16843017, 16843264, 2130969015
	};

    /**
     * Twelve entries, all from the smaller range.
     */
    public static final int[] styleableR2 = {
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
		16844049, 16844050, 16844051
	};

    public static final int[] styleableS2 = {
		16843173, 16844052
	};

    public static final int[] styleableT2 = {
		2130968638, 2130968716, 2130968850, 2130968885, 2130969338, 2130969426, 2130969427, 2130969428,
		2130969790
	};

    public static final int[] styleableU2 = {
		2130969340, 2130969342, 2130969343, 2130969346
	};

    /**
     * Eighteen entries: the first ten, 16843551 to 16843560, are consecutive, followed by
     * 16843770, 16843840 and six larger values.
     */
    public static final int[] styleableV2 = {
		16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
		16843560, 16843770, 16843840, 2130968887, 2130969016, 2130969301, 2130969303, 2130969740, 2130969742
	};

    /**
     * Twenty entries whose first sixteen match styleableY2; they part at position 16, where this
     * array holds 2130969792 and styleableY2 holds 2130969791.
     */
    public static final int[] styleableW2 = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968887, 2130969016, 2130969301, 2130969303, 2130969740, 2130969742, 2130969792,
		2130969793, 2130969794, 2130969795
	};

    public static final int[] styleableX2 = {
		2130968887, 2130968919, 2130969016, 2130969091, 2130969303, 2130969361, 2130969363, 2130969364,
		2130969365, 2130969366, 2130969497, 2130969740
	};

    /**
     * Twenty entries; position 19 holds 2130969794, which in styleableW2 sits at position 18.
     */
    public static final int[] styleableY2 = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968887, 2130969016, 2130969301, 2130969303, 2130969740, 2130969742, 2130969791,
		2130969792, 2130969793, 2130969794
	};

    public static final int[] styleableZ2 = {
		2130969016, 2130969303, 2130969304, 2130969305, 2130969331, 2130969333, 2130969334, 2130969744,
		2130969745, 2130969746
	};

    /**
     * Sixty-eight entries; nine small values lead, and from 2130969111 the values run
     * consecutively except that 2130969142 and 2130969153 are absent.
     */
    public static final int[] styleableA2 = {
		16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
		2130968677, 2130968678, 2130968679, 2130968747, 2130968831, 2130968832, 2130969111, 2130969112,
		2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
		2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
		2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
		2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969143, 2130969144, 2130969145,
		2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154,
		2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969236,
		2130969240, 2130969275, 2130969279
	};

    public static final int[] styleableB2 = {
		16842927, 16842948, 16843046, 16843047, 16843048, 2130968912, 2130968914, 2130969241, 2130969478
	};

    public static final int[] styleableC2 = {
		16842931, 16842996, 16842997, 16843137
	};

    public static final int[] styleableD2 = {
		2130969054, 2130969058
	};

    public static final int[] styleableE2 = {
		16843436, 16843437
	};

    public static final int[] styleableF2 = {
		2130968660, 2130968661, 2130968662, 2130968663
	};

    /**
     * Five consecutive values, 2130969204 to 2130969208.
     */
    public static final int[] styleableG2 = {
		2130969204, 2130969205, 2130969206, 2130969207, 2130969208
	};

    /**
     * A single value, 16843296, which is also position 2 of styleableLowerX4.
     */
    public static final int[] styleableH2 = {
		16843296
	};

    /**
     * Twenty-one entries, six small ones first; its last two, 2130969581 and 2130969582, also end
     * styleableB3 and styleableJ4.
     */
    public static final int[] styleableJ2 = {
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968667, 2130968668, 2130968859,
		2130968936, 2130969042, 2130969044, 2130969045, 2130969046, 2130969048, 2130969049, 2130969413,
		2130969455, 2130969458, 2130969581, 2130969582
	};

    public static final int[] styleableD3 = {
		2130968749, 2130969452, 2130969496
	};

    /**
     * Ten entries ending with 2130969808, the largest value here, still below Integer.MAX_VALUE of
     * 2147483647, so every entry fits an int literal.
     */
    public static final int[] styleableH3 = {
		16843277, 2130968897, 2130968898, 2130968899, 2130968900, 2130969328, 2130969400, 2130969806,
		2130969807, 2130969808
	};

    public static final int[] styleableQ3 = {
		16843191, 16843192, 16843193, 16843194, 2130969067, 2130969076, 2130969077, 2130969084,
		2130969085, 2130969089
	};

    public static final int[] styleableB3 = {
		16843237, 2130968742, 2130968751, 2130968753, 2130968754, 2130968755, 2130969413, 2130969455,
		2130969458, 2130969532, 2130969581, 2130969582
	};

    /**
     * Two entries, identical in values and order to styleableF3; the fields refer to separate
     * arrays, so a write through either leaves the other unchanged.
     */
    public static final int[] styleableC3 = {
		2130968730, 2130969780
	};

    /**
     * Its second value 2130969780 is also the only entry of styleableLowerB5.
     */
    public static final int[] styleableF3 = {
		2130968730, 2130969780
	};

    public static final int[] styleableI3 = {
		2130969455, 2130969458
	};

    /**
     * Three entries; styleableP3 differs only at position 0, 16842804 there against 16843958 here,
     * and shares 16844159 and 2130969170 at positions 1 and 2.
     */
    public static final int[] styleableL3 = {
		16843958, 16844159, 2130969170
	};

    public static final int[] styleableP3 = {
		16842804, 16844159, 2130969170
	};

    public static final int[] styleableT3 = {
		2130968788, 2130969092
	};

    public static final int[] styleableU3 = {
		2130969323, 2130969586, 2130969707
	};

    /**
     * Six entries; five of them recur in styleableZ3, but 16843232 does not, since that array
     * steps from 16843231 to 16843233.
     */
    public static final int[] styleableY3 = {
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};

    /**
     * Twenty-three entries, thirteen from the smaller range followed by ten from the larger.
     */
    public static final int[] styleableZ3 = {
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
		16843235, 16843236, 16843237, 16843375, 2130968594, 2130968614, 2130968616, 2130968637, 2130968835,
		2130969048, 2130969049, 2130969330, 2130969476, 2130969725
	};

    public static final int[] styleableLowerA4 = {
          16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969393, 2130969583
	};

    /**
     * Six consecutive values, so position p holds 2130969280 + p.
     */
    public static final int[] styleableLowerB4 = {
          2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285
	};

    public static final int[] styleableLowerC4 = {
          2130968640, 2130968919, 2130969300, 2130969302, 2130969361, 2130969740
	};

    public static final int[] styleableLowerD4 = {
          2130969332, 2130969335
	};

    public static final int[] styleableLowerE4 = {
          2130968644, 2130968886, 2130969103, 2130969286, 2130969301, 2130969480
	};

    public static final int[] styleableLowerF4 = {
          2130968901, 2130969104
	};

    /**
     * Three consecutive values, 2130969652 to 2130969654.
     */
    public static final int[] styleableLowerG4 = {
          2130969652, 2130969653, 2130969654
	};

    public static final int[] styleableLowerH4 = {
          2130968667, 2130968936, 2130969066, 2130969071, 2130969072, 2130969075, 2130969087, 2130969088,
          2130969089, 2130969096, 2130969242
	};

    public static final int[] styleableLowerI4 = {
          2130969022, 2130969243
	};

    /**
     * Twenty-three entries; three small values lead, and the consecutive run 2130969076 to
     * 2130969082 sits at positions 11 to 17.
     */
    public static final int[] styleableLowerJ4 = {
          16842964, 16842973, 16843039, 2130968936, 2130969022, 2130969066, 2130969068, 2130969070,
          2130969071, 2130969072, 2130969073, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
          2130969081, 2130969082, 2130969086, 2130969089, 2130969242, 2130969455, 2130969458
	};

    public static final int[] styleableLowerK4 = {
          2130968785, 2130969651
	};

    public static final int[] styleableLowerL4 = {
          2130968916, 2130968917, 2130968918, 2130969169, 2130969232, 2130969239, 2130969306, 2130969327,
          2130969336, 2130969726, 2130969727, 2130969728
	};

    public static final int[] styleableLowerM4 = {
          16843126, 16843465, 2130969337
	};

    public static final int[] styleableLowerN4 = {
          2130969529
	};

    public static final int[] styleableLowerO4 = {
          16842972, 16843551, 2130969142, 2130969301, 2130969788
	};

    public static final int[] styleableLowerP4 = {
          2130969227
	};

    public static final int[] styleableLowerR4 = {
          2130969277, 2130969784
	};

    public static final int[] styleableLowerS4 = {
          2130969339, 2130969345
	};

    /**
     * Twelve entries; 2130968975 to 2130968979 are consecutive at positions 3 to 7.
     */
    public static final int[] styleableLowerT4 = {
          16842948, 16842987, 16842993, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979,
          2130969105, 2130969411, 2130969503, 2130969522
	};

    public static final int[] styleableLowerU4 = {
          2130969063
	};

    public static final int[] styleableLowerV4 = {
          2130968687
	};

    public static final int[] styleableLowerX4 = {
          16842970, 16843039, 16843296, 16843364, 2130968790, 2130968827, 2130968902, 2130969019,
          2130969050, 2130969102, 2130969397, 2130969398, 2130969438, 2130969439, 2130969584, 2130969593,
          2130969789
	};

    /**
     * Ten entries from 2130968854 to 2130968864 with 2130968859 absent; that value appears instead
     * in styleableJ2.
     */
    public static final int[] styleableLowerY4 = {
          2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968860, 2130968861, 2130968862,
          2130968863, 2130968864
	};

    public static final int[] styleableJ4 = {
          2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130969455,
          2130969458, 2130969581, 2130969582
	};

    /**
     * Twenty-two entries, five small values followed by seventeen larger ones.
     */
    public static final int[] styleableK4 = {
          16842766, 16842788, 16843078, 16843486, 16843487, 2130969020, 2130969021, 2130969094, 2130969095,
          2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969696, 2130969697, 2130969698,
          2130969702, 2130969731, 2130969732, 2130969733, 2130969735
	};

    public static final int[] styleableL4 = {
          2130969499, 2130969500, 2130969501
	};

    public static final int[] styleableM4 = {
          16843039, 2130968615, 2130968641, 2130968664, 2130968667, 2130968668, 2130968936, 2130969233
	};

    public static final int[] styleableV4 = {
          16842930, 16843126, 16843131, 16843362, 2130969388
	};

    /**
     * Two entries; its second value 2130968833 is also the first of styleableO6.
     */
    public static final int[] styleableW4 = {
          16842960, 2130968833
	};

    public static final int[] styleableX4 = {
          16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};

    public static final int[] styleableY4Upper = {
          16843161
	};

    public static final int[] styleableZ4 = {
          2130968903
	};

    public static final int[] styleableLowerA5 = {
          16843044, 16843045, 16843074, 2130969481, 2130969507, 2130969620, 2130969621, 2130969623,
          2130969693, 2130969694, 2130969695, 2130969730, 2130969737, 2130969738
	};

    /**
     * A single value, 2130969780, also the last entry of both styleableC3 and styleableF3.
     */
    public static final int[] styleableLowerB5 = {
          2130969780
	};

    public static final int[] styleableLowerC5 = {
          16842754, 16842994, 16843087
	};

    /**
     * Twenty-six entries running from 2130969624 to 2130969650 with only 2130969647 absent, so
     * position p holds 2130969624 + p up to position 22 and 2130969625 + p from 23 on; position 25
     * gives 2130969650.
     */
    public static final int[] styleableD5 = {
          2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631,
          2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
          2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969648,
          2130969649, 2130969650
	};

    public static final int[] styleableE5 = {
          16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
          16843108, 16843692, 16844165, 2130969003, 2130969013, 2130969655, 2130969683
	};

    public static final int[] styleableS5 = {
          2130969681
	};

    /**
     * Sixty-five entries, positions 0 to 64; the largest position constant, 64, lands exactly on
     * its last value, 2130969592, and 65 would be out of range.
     */
    public static final int[] styleableU5 = {
          16842766, 16842906, 16843039, 16843071, 16843088, 2130968705, 2130968706, 2130968707, 2130968708,
          2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968865,
          2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968940, 2130968941, 2130968942,
          2130968943, 2130968944, 2130968945, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953,
          2130968954, 2130968955, 2130968958, 2130969024, 2130969025, 2130969026, 2130969027, 2130969034,
          2130969035, 2130969036, 2130969037, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360,
          2130969379, 2130969380, 2130969381, 2130969390, 2130969391, 2130969392, 2130969455, 2130969458,
          2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969590, 2130969591, 2130969592
	};

    public static final int[] styleableG6 = {
          16842804, 2130968946, 2130968947
	};

    /**
     * Thirty entries; 2130968836 to 2130968841 sit at positions 5 to 10 here and at 3 to 8 in
     * styleableLowerA.
     */
    public static final int[] styleableK6 = {
          16842927, 16843072, 2130968724, 2130968798, 2130968799, 2130968836, 2130968837, 2130968838,
          2130968839, 2130968840, 2130968841, 2130969189, 2130969190, 2130969234, 2130969242, 2130969321,
          2130969322, 2130969388, 2130969585, 2130969587, 2130969588, 2130969706, 2130969710, 2130969711,
          2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717
	};

    public static final int[] styleableL6 = {
          16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968667
	};

    /**
     * Eleven entries, all small: nine consecutive values 16843552 to 16843560, then 16843770 and
     * 16843840.
     */
    public static final int[] styleableM6 = {
          16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
          16843770, 16843840
	};

    public static final int[] styleableN6 = {
          16842960, 2130968655, 2130968829, 2130968830, 2130968932, 2130969104, 2130969298, 2130969361,
          2130969523, 2130969739, 2130969741
	};

    public static final int[] styleableO6 = {
          2130968833, 2130969405, 2130969406, 2130969407, 2130969408
	};

    public static final int[] styleableP6 = {
          16842752, 16842970, 2130969341, 2130969344, 2130969685
	};

    /**
     * Three entries; 16842964 at position 0 also opens styleableLowerK, styleableJ2 and
     * styleableLowerJ4.
     */
    public static final int[] styleableQ6 = {
		16842964, 2130968667, 2130968668
	};

    /**
     * One entry, 16842948, which also opens styleableE1, styleableF1, styleableH1, styleableA2 and
     * styleableLowerT4.
     */
    public static final int[] styleableR6 = {
		16842948
	};

    /**
     * Three small values; its first, 16842960, is also at position 0 of styleableLowerI,
     * styleableW4 and styleableN6.
     */
    public static final int[] styleableS6 = {
		16842960, 16842994, 16842995
	};

}
