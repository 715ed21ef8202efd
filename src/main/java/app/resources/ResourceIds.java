/*
 * Declares 293 scalar int constants and 130 int arrays as public static final members of one final
 * class. The class has no methods, so the only code it runs is its static initialization, which
 * builds every array when the class is first initialized. The scalars hold values from 0 to 64.
 * They are compile-time constants, so the Java compiler copies each value into every class that
 * reads it. The arrays are real objects, and all readers share them through their fields. Nothing
 * in this class ties a scalar to an array, and values repeat freely, so an equal value does not
 * show which field was meant.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one. An instance would carry no state, because every field is static and all
 * reads go through the class name.
 */
public final class ResourceIds {
	/**
	 * Every scalar below is a static final int with a literal initializer, so javac inlines the
	 * number into each class that reads it. For example, if resId0 changed from 11 to 12 and only
	 * this file were rebuilt, a reader compiled earlier would keep using 11. Any change to a
	 * scalar therefore needs every dependent class recompiled.
	 */
	public static final int resId0 = 11;
	public static final int resId1 = 2;
	/**
	 * Scalars may share a value: resId2 and resId8 are both 0. Because they are compile-time
	 * constants, either can serve as a switch case label, but using both in one switch would not
	 * compile, since it would give two equal labels.
	 */
	public static final int resId2 = 0;
	public static final int resId3 = 7;
	/**
	 * Values in the forties start here with 43. They climb through the table and sit between runs
	 * of small values, so a scalar's value cannot be predicted from its position in the list.
	 */
	public static final int resId4 = 43;
	public static final int resId5 = 12;
	public static final int resId6 = 3;
	public static final int resId7 = 1;
	public static final int resId8 = 0;
	public static final int resId9 = 8;
	public static final int resId10 = 44;
	public static final int resId11 = 13;
	public static final int resId12 = 4;
	public static final int resId13 = 2;
	public static final int resId14 = 1;
	public static final int resId15 = 9;
	public static final int resId16 = 45;
	public static final int resId17 = 0;
	public static final int resId18 = 14;
	public static final int resId19 = 5;
	public static final int resId20 = 2;
	public static final int resId21 = 10;
	public static final int resId22 = 46;
	public static final int resId23 = 1;
	public static final int resId24 = 15;
	public static final int resId25 = 6;
	public static final int resId26 = 0;
	public static final int resId27 = 3;
	public static final int resId28 = 12;
	public static final int resId29 = 47;
	public static final int resId30 = 2;
	public static final int resId31 = 16;
	public static final int resId32 = 7;
	public static final int resId33 = 1;
	public static final int resId34 = 4;
	public static final int resId35 = 14;
	public static final int resId36 = 48;
	public static final int resId37 = 3;
	public static final int resId38 = 17;
	public static final int resId39 = 8;
	public static final int resId40 = 2;
	public static final int resId41 = 5;
	public static final int resId42 = 49;
	public static final int resId43 = 4;
	public static final int resId44 = 18;
	public static final int resId45 = 9;
	public static final int resId46 = 6;
	public static final int resId47 = 0;
	public static final int resId48 = 50;
	public static final int resId49 = 5;
	public static final int resId50 = 19;
	public static final int resId51 = 10;
	public static final int resId52 = 7;
	public static final int resId53 = 51;
	public static final int resId54 = 6;
	public static final int resId55 = 20;
	public static final int resId56 = 11;
	public static final int resId57 = 0;
	/**
	 * resId57 and resId58 are consecutive fields with the same value, 0. Reading one in place of
	 * the other yields an identical number at run time, so such a swap cannot be seen from the
	 * value alone.
	 */
	public static final int resId58 = 0;
	public static final int resId59 = 52;
	public static final int resId60 = 21;
	public static final int resId61 = 12;
	public static final int resId62 = 1;
	public static final int resId63 = 1;
	public static final int resId64 = 53;
	public static final int resId65 = 1;
	public static final int resId66 = 22;
	public static final int resId67 = 0;
	public static final int resId68 = 13;
	public static final int resId69 = 2;
	public static final int resId70 = 2;
	public static final int resId71 = 54;
	public static final int resId72 = 2;
	public static final int resId73 = 23;
	public static final int resId74 = 1;
	public static final int resId75 = 14;
	public static final int resId76 = 3;
	/**
	 * The value jumps from 54 (resId71) to 57 here. No scalar in this class holds 55 or 56, so a
	 * search for those values among the scalars finds nothing.
	 */
	public static final int resId77 = 57;
	public static final int resId78 = 3;
	public static final int resId79 = 24;
	public static final int resId80 = 15;
	public static final int resId81 = 4;
	public static final int resId82 = 58;
	public static final int resId83 = 4;
	public static final int resId84 = 25;
	public static final int resId85 = 16;
	public static final int resId86 = 5;
	public static final int resId87 = 59;
	public static final int resId88 = 5;
	public static final int resId89 = 26;
	public static final int resId90 = 0;
	public static final int resId91 = 19;
	public static final int resId92 = 6;
	public static final int resId93 = 60;
	public static final int resId94 = 6;
	public static final int resId95 = 27;
	public static final int resId96 = 20;
	public static final int resId97 = 7;
	public static final int resId98 = 61;
	public static final int resId99 = 7;
	public static final int resId100 = 28;
	public static final int resId101 = 0;
	public static final int resId102 = 8;
	public static final int resId103 = 62;
	public static final int resId104 = 8;
	public static final int resId105 = 29;
	public static final int resId106 = 1;
	public static final int resId107 = 0;
	public static final int resId108 = 0;
	public static final int resId109 = 9;
	public static final int resId110 = 63;
	public static final int resId111 = 30;
	public static final int resId112 = 1;
	public static final int resId113 = 1;
	public static final int resId114 = 10;
	/**
	 * 64 is the largest value any scalar here holds, and 0 is the smallest. There are no
	 * negatives, so every scalar fits in a byte (−128 to 127) or a char without loss if narrowed.
	 */
	public static final int resId115 = 64;
	public static final int resId116 = 31;
	public static final int resId117 = 2;
	public static final int resId118 = 2;
	public static final int resId119 = 11;
	public static final int resId120 = 32;
	public static final int resId121 = 3;
	public static final int resId122 = 12;
	public static final int resId123 = 0;
	public static final int resId124 = 0;
	public static final int resId125 = 33;
	public static final int resId126 = 0;
	public static final int resId127 = 1;
	public static final int resId128 = 4;
	public static final int resId129 = 13;
	public static final int resId130 = 1;
	public static final int resId131 = 1;
	public static final int resId132 = 34;
	public static final int resId133 = 1;
	public static final int resId134 = 2;
	public static final int resId135 = 5;
	public static final int resId136 = 14;
	public static final int resId137 = 2;
	public static final int resId138 = 2;
	public static final int resId139 = 35;
	public static final int resId140 = 2;
	public static final int resId141 = 3;
	public static final int resId142 = 6;
	public static final int resId143 = 15;
	public static final int resId144 = 3;
	public static final int resId145 = 36;
	public static final int resId146 = 4;
	public static final int resId147 = 7;
	public static final int resId148 = 16;
	public static final int resId149 = 4;
	public static final int resId150 = 37;
	public static final int resId151 = 6;
	public static final int resId152 = 8;
	public static final int resId153 = 17;
	public static final int resId154 = 5;
	public static final int resId155 = 39;
	public static final int resId156 = 7;
	public static final int resId157 = 9;
	public static final int resId158 = 18;
	public static final int resId159 = 6;
	public static final int resId160 = 40;
	public static final int resId161 = 8;
	public static final int resId162 = 10;
	public static final int resId163 = 19;
	public static final int resId164 = 7;
	public static final int resId165 = 41;
	public static final int resId166 = 9;
	public static final int resId167 = 11;
	public static final int resId168 = 20;
	public static final int resId169 = 8;
	public static final int resId170 = 0;
	public static final int resId171 = 12;
	public static final int resId172 = 21;
	public static final int resId173 = 9;
	public static final int resId174 = 0;
	public static final int resId175 = 0;
	public static final int resId176 = 13;
	public static final int resId177 = 22;
	public static final int resId178 = 10;
	public static final int resId179 = 1;
	public static final int resId180 = 1;
	public static final int resId181 = 14;
	public static final int resId182 = 23;
	public static final int resId183 = 11;
	public static final int resId184 = 2;
	public static final int resId185 = 2;
	public static final int resId186 = 15;
	public static final int resId187 = 24;
	public static final int resId188 = 12;
	public static final int resId189 = 3;
	public static final int resId190 = 3;
	public static final int resId191 = 16;
	public static final int resId192 = 25;
	public static final int resId193 = 13;
	public static final int resId194 = 4;
	public static final int resId195 = 4;
	public static final int resId196 = 17;
	public static final int resId197 = 26;
	public static final int resId198 = 14;
	public static final int resId199 = 5;
	public static final int resId200 = 5;
	public static final int resId201 = 0;
	public static final int resId202 = 18;
	public static final int resId203 = 27;
	public static final int resId204 = 0;
	public static final int resId205 = 15;
	public static final int resId206 = 6;
	public static final int resId207 = 6;
	public static final int resId208 = 19;
	public static final int resId209 = 28;
	public static final int resId210 = 1;
	public static final int resId211 = 16;
	public static final int resId212 = 0;
	public static final int resId213 = 7;
	public static final int resId214 = 20;
	public static final int resId215 = 29;
	public static final int resId216 = 2;
	public static final int resId217 = 0;
	public static final int resId218 = 1;
	public static final int resId219 = 8;
	public static final int resId220 = 0;
	public static final int resId221 = 21;
	public static final int resId222 = 30;
	public static final int resId223 = 3;
	public static final int resId224 = 1;
	public static final int resId225 = 9;
	public static final int resId226 = 1;
	public static final int resId227 = 22;
	public static final int resId228 = 31;
	public static final int resId229 = 4;
	public static final int resId230 = 2;
	public static final int resId231 = 2;
	public static final int resId232 = 23;
	public static final int resId233 = 32;
	public static final int resId234 = 5;
	public static final int resId235 = 0;
	public static final int resId236 = 0;
	public static final int resId237 = 3;
	public static final int resId238 = 24;
	public static final int resId239 = 33;
	public static final int resId240 = 6;
	public static final int resId241 = 1;
	public static final int resId242 = 0;
	public static final int resId243 = 1;
	public static final int resId244 = 0;
	public static final int resId245 = 4;
	public static final int resId246 = 25;
	public static final int resId247 = 34;
	public static final int resId248 = 7;
	public static final int resId249 = 3;
	public static final int resId250 = 1;
	public static final int resId251 = 2;
	public static final int resId252 = 1;
	public static final int resId253 = 5;
	public static final int resId254 = 35;
	public static final int resId255 = 4;
	public static final int resId256 = 3;
	public static final int resId257 = 6;
	public static final int resId258 = 0;
	public static final int resId259 = 36;
	public static final int resId260 = 5;
	public static final int resId261 = 0;
	public static final int resId262 = 0;
	public static final int resId263 = 7;
	public static final int resId264 = 1;
	public static final int resId265 = 37;
	public static final int resId266 = 0;
	public static final int resId267 = 6;
	public static final int resId268 = 1;
	public static final int resId269 = 1;
	public static final int resId270 = 8;
	public static final int resId271 = 2;
	public static final int resId272 = 38;
	public static final int resId273 = 1;
	public static final int resId274 = 7;
	public static final int resId275 = 2;
	public static final int resId276 = 0;
	public static final int resId277 = 9;
	public static final int resId278 = 3;
	public static final int resId279 = 39;
	public static final int resId280 = 8;
	public static final int resId281 = 0;
	public static final int resId282 = 4;
	public static final int resId283 = 40;
	public static final int resId284 = 9;
	public static final int resId285 = 0;
	public static final int resId286 = 1;
	public static final int resId287 = 5;
	public static final int resId288 = 41;
	public static final int resId289 = 10;
	public static final int resId290 = 1;
	public static final int resId291 = 6;
	/**
	 * resId292 closes the scalar block. Every field declared after it is an int array, and the
	 * arrays' initializers refer to no scalar.
	 */
	public static final int resId292 = 42;
	/**
	 * The arrays are not compile-time constants. Each is created during static initialization, and
	 * readers reach it through the field, so nothing is copied into their classes. The final
	 * modifier fixes only the reference: an assignment such as resIdArray0[0] = 5 from any code
	 * changes the element for every reader. This array holds 29 values in ascending order.
	 * Arrays.binarySearch gives correct results on it only while that order is kept. The trailing
	 * comma before the closing brace is legal Java and adds no element.
	 */
	public static final int[] resIdArray0 = { 2130968638, 2130968645, 2130968646, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823,
	2130968824, 2130968863, 2130968879, 2130968880, 2130968905, 2130969005, 2130969012, 2130969018,
	2130969019, 2130969022, 2130969035, 2130969053, 2130969174, 2130969256, 2130969306, 2130969314,
	2130969315, 2130969412, 2130969416, 2130969513, 2130969526, };
	/**
	 * The single value 16842931 also opens resIdArray39 and resIdArray61. Those are separate array
	 * objects, so changing an element in one leaves the others as they are.
	 */
	public static final int[] resIdArray1 = { 16842931, };
	public static final int[] resIdArray2 = { 16843071, };
	/**
	 * This array is empty but not null: its length is 0, so a loop over it runs no iterations.
	 * Reading index 0 throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] resIdArray3 = {};
	/**
	 * Five of these six values also appear in resIdArray0, but at other positions. For example,
	 * 2130969005 sits at index 3 here and at index 13 in resIdArray0, so an index found in one
	 * array cannot be reused for the other. 2130968766 is the one value not in resIdArray0.
	 */
	public static final int[] resIdArray4 = { 2130968638, 2130968645, 2130968766, 2130969005, 2130969416, 2130969526, };
	public static final int[] resIdArray5 = { 2130968925, 2130969041, };
	/**
	 * The values fall into two numeric ranges. Because the array ascends, the single value near
	 * 16.8 million comes first, at index 0, and the values above 2.13 billion occupy indexes 1 to
	 * 7.
	 */
	public static final int[] resIdArray6 = { 16842994, 2130968696, 2130968697, 2130969162, 2130969163, 2130969252, 2130969374, 2130969376, };
	/**
	 * Its contents match resIdArray110 element for element, but the two fields hold distinct
	 * objects. So == between them is false while Arrays.equals is true, and a write to one does
	 * not show in the other.
	 */
	public static final int[] resIdArray7 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533, };
	public static final int[] resIdArray8 = { 16842960, 16843161, };
	public static final int[] resIdArray9 = { 16843161, 16843849, 16843850, 16843851, };
	public static final int[] resIdArray10 = { 16842964, 16843919, 16844096, 2130968905, 2130968926, 2130969147, 2130969148, 2130969406, };
	public static final int[] resIdArray11 = { 2130969400, 2130969401, 2130969403, 2130969404, };
	public static final int[] resIdArray12 = { 2130969145, 2130969146,};
	public static final int[] resIdArray13 = { 16843033, 2130969391, 2130969511, 2130969512, };
	public static final int[] resIdArray14 = { 16843074, 2130969507, 2130969508, 2130969509, };
	public static final int[] resIdArray15 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667, };
	/**
	 * 21 values. It starts with 16842804, the same first value as resIdArray15, resIdArray25,
	 * resIdArray120 and resIdArray122. The arrays then diverge, so only index 0 lines up across
	 * them.
	 */
	public static final int[] resIdArray16 = { 16842804, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968888, 2130968889,
	2130968890, 2130968891, 2130968893, 2130968894, 2130968895, 2130968896, 2130968956, 2130968978,
	2130968987, 2130969077, 2130969150, 2130969456, 2130969487, };
	/**
	 * The values ascend but have gaps, so an index cannot be worked out by subtracting the first
	 * large value. For example, 2130968576 is at index 2 and 2130968588 is at index 14, but
	 * 2130968590 comes next at index 15, because 2130968589 is absent.
	 */
	public static final int[] resIdArray17 = { 16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
	2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
	2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
	2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
	2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968631, 2130968671, 2130968689,
	2130968690, 2130968691, 2130968692, 2130968693, 2130968699, 2130968700, 2130968720, 2130968729,
	2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968787,
	2130968788, 2130968795, 2130968835, 2130968876, 2130968877, 2130968878, 2130968881, 2130968883,
	2130968898, 2130968899, 2130968902, 2130968903, 2130968904, 2130969018, 2130969033, 2130969156,
	2130969157, 2130969158, 2130969160, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
	2130969169, 2130969170, 2130969171, 2130969172, 2130969284, 2130969285, 2130969286, 2130969305,
	2130969307, 2130969319, 2130969322, 2130969323, 2130969324, 2130969347, 2130969350, 2130969351,
	2130969352, 2130969388, 2130969389, 2130969423, 2130969467, 2130969469, 2130969470, 2130969471,
	2130969473, 2130969474, 2130969475, 2130969476, 2130969480, 2130969481, 2130969528, 2130969529,
	2130969530, 2130969531, 2130969574, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594,
	2130969595, 2130969596, 2130969597, 2130969598, 2130969599, };
	public static final int[] resIdArray18 = { 2130968639, 2130968649, 2130968651, 2130969020, 2130969210, 2130969262, 2130969571, };
	public static final int[] resIdArray19 = { 16843065, 2130969010, 2130969036, 2130969220, 2130969367, 2130969369, 2130969541, 2130969544,
	2130969546, };
	public static final int[] resIdArray20 = { 2130968647, 2130968905, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130969013,
	2130969273, 2130969275, 2130969276, };
	public static final int[] resIdArray21 = { 2130969048, };
	/**
	 * 2130969273, 2130969275, 2130969276 and 2130969279 appear here as a consecutive run.
	 * resIdArray53 consists of exactly those four values, each at a different index than in this
	 * array.
	 */
	public static final int[] resIdArray22 = { 16843039, 16843840, 2130968647, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662,
	2130968664, 2130968665, 2130968666, 2130969000, 2130969273, 2130969275, 2130969276, 2130969279,
	2130969361, 2130969364, };
	public static final int[] resIdArray23 = { 2130968618,};
	/**
	 * It opens with 16843071 and 16843072. The first of these is the only element of resIdArray2,
	 * and both values recur in larger arrays such as resIdArray34.
	 */
	public static final int[] resIdArray24 = { 16843071, 16843072, 2130968710, 2130968711, 2130968712, 2130968714, 2130968715, 2130968716,
	2130968826, 2130968827, 2130968829, 2130968830, 2130968832, };
	/**
	 * 42 values. The first seven lie in the lower range and the rest in the upper range, and each
	 * part ascends.
	 */
	public static final int[] resIdArray25 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968723, 2130968724,
	2130968727, 2130968728, 2130968730, 2130968731, 2130968732, 2130968734, 2130968735, 2130968736,
	2130968737, 2130968738, 2130968739, 2130968740, 2130968745, 2130968746, 2130968747, 2130968749,
	2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968917,
	2130969011, 2130969023, 2130969027, 2130969332, 2130969361, 2130969364, 2130969371, 2130969483,
	2130969489,};
	public static final int[] resIdArray26 = { 2130968722, 2130968741, 2130968742, 2130968743, 2130969355, 2130969377, 2130969378, };
	public static final int[] resIdArray27 = { 2130969037, 2130969039, 2130969040,};
	public static final int[] resIdArray28 = { 2130968755, 2130968758,};
	public static final int[] resIdArray29 = { 2130968756, 2130969202, 2130969358,};
	public static final int[] resIdArray30 = { 2130968770, 2130968771, 2130968833, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932,
	2130968933, 2130968934, 2130968937, 2130968995, 2130969213, 2130969337, 2130969339, 2130969407,
	2130969513, 2130969515, 2130969516, 2130969527,};
	public static final int[] resIdArray31 = { 2130969089, 2130969090,};
	public static final int[] resIdArray32 = { 16843173, 16843551, 16844359, 2130968619, 2130969073,};
	public static final int[] resIdArray33 = { 16843015, 2130968694, 2130968701, 2130968702,};
	/**
	 * This array and resIdArray37 share most values but not their positions. Both have 16843072 at
	 * index 12. After it, resIdArray37 inserts 16843189 and 16843190, so 16843551 is at index 13
	 * here but at index 15 there. It closes with 2130969575, which resIdArray37 does not contain,
	 * so their last elements differ too.
	 */
	public static final int[] resIdArray34 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
	16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
	16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968623, 2130968653,
	2130968654, 2130968655, 2130968719, 2130968814, 2130968815, 2130968887, 2130968958, 2130968959,
	2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967,
	2130968968, 2130968969, 2130968970, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976,
	2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
	2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
	2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
	2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
	2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
	2130969131, 2130969132, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
	2130969140, 2130969141, 2130969246, 2130969247, 2130969292, 2130969299, 2130969550, 2130969552,
	2130969575,};
	/**
	 * It shares its opening value, 16842948, and most of its upper range with resIdArray34. It
	 * adds 16842965 through 16842969 in the lower range and ends with 2130969144, so equal values
	 * sit at different indexes in the two arrays.
	 */
	public static final int[] resIdArray35 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
	16843071, 16843072, 16843699, 16843700, 16843840, 2130968653, 2130968654, 2130968655, 2130968719,
	2130968811, 2130968814, 2130968815, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962,
	2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970,
	2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130969083, 2130969091, 2130969092,
	2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
	2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
	2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
	2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
	2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
	2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
	2130969144,};
	public static final int[] resIdArray36 = { 2130968817, 2130969303,};
	/**
	 * It contains each value of resIdArray34 except 2130969575, plus 16843189, 16843190 and
	 * 2130968875. The extra entries shift every later index in this array, as the 16843551 example
	 * at resIdArray34 shows.
	 */
	public static final int[] resIdArray37 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
	16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
	16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
	2130968623, 2130968653, 2130968654, 2130968655, 2130968719, 2130968814, 2130968815, 2130968875,
	2130968887, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964,
	2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968972, 2130968973,
	2130968974, 2130968975, 2130968976, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
	2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
	2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111,
	2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
	2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127,
	2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969134, 2130969135, 2130969136,
	2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969246, 2130969247, 2130969292,
	2130969299, 2130969550, 2130969552,};
	public static final int[] resIdArray38 = { 2130969071, 2130969405,};
	public static final int[] resIdArray39 = { 16842931, 2130969086, 2130969087, 2130969088, 2130969133, 2130969142, 2130969143,};
	public static final int[] resIdArray40 = { 2130968630, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968864,
	2130968865,};
	public static final int[] resIdArray41 = { 2130968628, 2130968629, 2130968652, 2130968773, 2130968892, 2130968998, 2130969387, 2130969495,};
	public static final int[] resIdArray42 = { 2130968769, 2130968905, 2130968935, 2130969011, 2130969371, 2130969375,};
	public static final int[] resIdArray43 = { 2130968656, 2130968657,};
	public static final int[] resIdArray44 = { 16842766, 2130968647, 2130968648, 2130968670, 2130968905, 2130968917, 2130968943, 2130968944,
	2130969011, 2130969021, 2130969212, 2130969312, 2130969332, 2130969361, 2130969364, 2130969371,
	2130969567,};
	/**
	 * The single value 2130968656 is also the first element of resIdArray43. Each reader still
	 * gets a separate array object.
	 */
	public static final int[] resIdArray45 = { 2130968656,};
	public static final int[] resIdArray46 = { 2130969062, 2130969152,};
	public static final int[] resIdArray47 = { 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985,};
	public static final int[] resIdArray48 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968977, 2130968986, 2130968987, 2130968988,
	2130969557,};
	public static final int[] resIdArray49 = { 16843017, 16843264, 2130968996,};
	public static final int[] resIdArray50 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
	16844049, 16844050, 16844051,};
	public static final int[] resIdArray51 = { 16843173, 16844052,};
	public static final int[] resIdArray52 = { 2130968621, 2130968687, 2130968834, 2130968854, 2130969271, 2130969333, 2130969334, 2130969335,
	2130969583,};
	/**
	 * Each of these four values also appears in resIdArray22, as a consecutive run. The first
	 * three also close resIdArray20, which lacks 2130969279.
	 */
	public static final int[] resIdArray53 = { 2130969273, 2130969275, 2130969276, 2130969279,};
	/**
	 * 18 values. It begins with the ten consecutive values 16843551 to 16843560. resIdArray123
	 * holds 16843552 to 16843560 followed by 16843770 and 16843840, so its index 0 matches this
	 * array's index 1.
	 */
	public static final int[] resIdArray54 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
	16843560, 16843770, 16843840, 2130968856, 2130968997, 2130969246, 2130969248, 2130969550, 2130969552,};
	/**
	 * This array and resIdArray57 both hold 20 values and agree on indexes 0 to 15. They differ
	 * only at the tail: here 2130969585 is at index 16 and 2130969588 ends the array, while
	 * resIdArray57 has 2130969584 at index 16 and 2130969585 at index 17.
	 */
	public static final int[] resIdArray55 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
	16843840, 2130968856, 2130968997, 2130969246, 2130969248, 2130969550, 2130969552, 2130969585,
	2130969586, 2130969587, 2130969588,};
	public static final int[] resIdArray56 = { 2130968856, 2130968887, 2130968997, 2130969069, 2130969248, 2130969292, 2130969294, 2130969295,
	2130969296, 2130969297, 2130969379, 2130969550,};
	public static final int[] resIdArray57 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
	16843840, 2130968856, 2130968997, 2130969246, 2130969248, 2130969550, 2130969552, 2130969584,
	2130969585, 2130969586, 2130969587,};
	public static final int[] resIdArray58 = { 2130968997, 2130969248, 2130969249, 2130969250, 2130969264, 2130969266, 2130969267, 2130969554,
	2130969555, 2130969556,};
	/**
	 * Unlike resIdArray34, resIdArray35 and resIdArray37, this array goes from 2130969121 straight
	 * to 2130969123 with no 2130969122. Every later element therefore sits one index lower than in
	 * a sequence with it.
	 */
	public static final int[] resIdArray59 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
	2130968653, 2130968654, 2130968655, 2130968719, 2130968814, 2130968815, 2130969091, 2130969092,
	2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
	2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
	2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
	2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969125,
	2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969134,
	2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969211,
	2130969215, 2130969219, 2130969223,};
	public static final int[] resIdArray60 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968880, 2130968882, 2130969216, 2130969370,};
	public static final int[] resIdArray61 = { 16842931, 16842996, 16842997, 16843137,};
	public static final int[] resIdArray62 = { 2130969034, 2130969038,};
	public static final int[] resIdArray63 = { 16843436, 16843437,};
	public static final int[] resIdArray64 = { 2130968640, 2130968641, 2130968642, 2130968643,};
	public static final int[] resIdArray65 = { 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,};
	/**
	 * The single value 16843296 also appears in resIdArray102, at index 2 there, after 16842970
	 * and 16843039.
	 */
	public static final int[] resIdArray66 = { 16843296,};
	public static final int[] resIdArray67 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968647, 2130968648, 2130968842,
	2130968905, 2130969022, 2130969024, 2130969025, 2130969026, 2130969028, 2130969029, 2130969332,
	2130969361, 2130969364, 2130969408, 2130969409,};
	public static final int[] resIdArray68 = { 2130968721, 2130969355, 2130969378,};
	/**
	 * Ends with 2130969602, the largest value in these tables. That is 16514045 below
	 * Integer.MAX_VALUE (2147483647). A literal above that limit would fail to compile as an int,
	 * not wrap around.
	 */
	public static final int[] resIdArray69 = { 16843277, 2130968866, 2130968867, 2130968868, 2130968869, 2130969261, 2130969321, 2130969600,
	2130969601, 2130969602,};
	public static final int[] resIdArray70 = { 16843191, 16843192, 16843193, 16843194, 2130969046, 2130969055, 2130969056, 2130969063,
	2130969064, 2130969068,};
	public static final int[] resIdArray71 = { 16843237, 2130968713, 2130968723, 2130968725, 2130968726, 2130968727, 2130969332, 2130969361,
	2130969364, 2130969402, 2130969408, 2130969409,};
	/**
	 * resIdArray73 holds the same two values in the same order, and resIdArray114 holds only
	 * 2130969568, this array's index 1. All three are separate objects.
	 */
	public static final int[] resIdArray72 = { 2130968701, 2130969568,};
	public static final int[] resIdArray73 = { 2130968701, 2130969568,};
	/**
	 * This pair also occurs inside many larger arrays, for example resIdArray22, resIdArray25,
	 * resIdArray44, resIdArray90 and resIdArray119. In each of those it sits at a different index.
	 */
	public static final int[] resIdArray74 = { 2130969361, 2130969364,};
	/**
	 * It differs from resIdArray76 only at index 0: 16843958 here and 16842804 there. Indexes 1
	 * and 2 hold the same values in both.
	 */
	public static final int[] resIdArray75 = { 16843958, 16844159, 2130969150,};
	public static final int[] resIdArray76 = { 16842804, 16844159, 2130969150,};
	public static final int[] resIdArray77 = { 2130968757, 2130969070,};
	public static final int[] resIdArray78 = { 2130969255, 2130969413, 2130969514,};
	public static final int[] resIdArray79 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232,};
	public static final int[] resIdArray80 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
	16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968620, 2130968818,
	2130969028, 2130969029, 2130969263, 2130969368, 2130969533,};
	public static final int[] resIdArray81 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969311, 2130969410,};
	public static final int[] resIdArray82 = { 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,};
	public static final int[] resIdArray83 = { 2130968623, 2130968887, 2130969245, 2130969247, 2130969292, 2130969550,};
	public static final int[] resIdArray84 = { 2130969265, 2130969268,};
	public static final int[] resIdArray85 = { 2130968626, 2130968855, 2130969083, 2130969231, 2130969246, 2130969372,};
	public static final int[] resIdArray86 = { 2130968870, 2130969084,};
	public static final int[] resIdArray87 = { 2130969453, 2130969454, 2130969455,};
	public static final int[] resIdArray88 = { 2130968647, 2130968905, 2130969045, 2130969050, 2130969051, 2130969054, 2130969066, 2130969067,
	2130969068, 2130969076, 2130969217,};
	public static final int[] resIdArray89 = { 2130969004, 2130969218,};
	public static final int[] resIdArray90 = { 16842964, 16842973, 16843039, 2130968905, 2130969004, 2130969045, 2130969047, 2130969049,
	2130969050, 2130969051, 2130969052, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059,
	2130969060, 2130969061, 2130969065, 2130969068, 2130969217, 2130969361, 2130969364,};
	public static final int[] resIdArray91 = { 2130968753, 2130969452,};
	public static final int[] resIdArray92 = { 2130968884, 2130968885, 2130968886, 2130969149, 2130969207, 2130969214, 2130969251, 2130969259,
	2130969269, 2130969535, 2130969536, 2130969539,};
	public static final int[] resIdArray93 = { 16843126, 16843465, 2130969270,};
	public static final int[] resIdArray94 = { 2130969399,};
	public static final int[] resIdArray95 = { 16842972, 16843551, 2130969122, 2130969246, 2130969575,};
	/**
	 * The single value 2130969202 is also the middle element of resIdArray29, at index 1 there.
	 */
	public static final int[] resIdArray96 = { 2130969202,};
	public static final int[] resIdArray97 = { 2130969221, 2130969570,};
	public static final int[] resIdArray98 = { 2130969272, 2130969278,};
	public static final int[] resIdArray99 = { 16842948, 16842987, 16842993, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954,
	2130969085, 2130969331, 2130969386, 2130969392,};
	public static final int[] resIdArray100 = { 2130969042,};
	public static final int[] resIdArray101 = { 2130968663,};
	public static final int[] resIdArray102 = { 16842970, 16843039, 16843296, 16843364, 2130968759, 2130968810, 2130968871, 2130969001,
	2130969030, 2130969082, 2130969316, 2130969317, 2130969343, 2130969344, 2130969411, 2130969420,
	2130969576,};
	public static final int[] resIdArray103 = { 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968843, 2130968844, 2130968845,
	2130968846, 2130968847,};
	public static final int[] resIdArray104 = { 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130969361,
	2130969364, 2130969408, 2130969409,};
	public static final int[] resIdArray105 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969002, 2130969003, 2130969074, 2130969075,
	2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969504, 2130969505, 2130969506,
	2130969510, 2130969541, 2130969542, 2130969543, 2130969545,};
	public static final int[] resIdArray106 = { 2130969381, 2130969382, 2130969383,};
	public static final int[] resIdArray107 = { 16843039, 2130968608, 2130968624, 2130968644, 2130968647, 2130968648, 2130968905, 2130969208,};
	public static final int[] resIdArray108 = { 16842930, 16843126, 16843131, 16843362, 2130969306,};
	public static final int[] resIdArray109 = { 16842960, 2130968816,};
	/**
	 * Element for element the same as resIdArray7, but a distinct object, so an identity check
	 * between the two fails.
	 */
	public static final int[] resIdArray110 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533,};
	/**
	 * 16843161 is also index 1 of resIdArray8 and index 0 of resIdArray9.
	 */
	public static final int[] resIdArray111 = { 16843161,};
	public static final int[] resIdArray112 = { 2130968872,};
	public static final int[] resIdArray113 = { 16843044, 16843045, 16843074, 2130969373, 2130969390, 2130969421, 2130969422, 2130969424,
	2130969501, 2130969502, 2130969503, 2130969540, 2130969547, 2130969548,};
	public static final int[] resIdArray114 = { 2130969568,};
	public static final int[] resIdArray115 = { 16842754, 16842994, 16843087,};
	public static final int[] resIdArray116 = { 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432,
	2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440,
	2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969449,
	2130969450, 2130969451,};
	public static final int[] resIdArray117 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
	16843108, 16843692, 16844165, 2130968978, 2130968987, 2130969456, 2130969487,};
	public static final int[] resIdArray118 = { 2130969484,};
	public static final int[] resIdArray119 = { 16842766, 16842906, 16843039, 16843071, 16843088, 2130968676, 2130968677, 2130968678, 2130968679,
	2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968848,
	2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968909, 2130968910, 2130968911,
	2130968912, 2130968913, 2130968914, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922,
	2130968923, 2130968924, 2130968927, 2130969006, 2130969007, 2130969008, 2130969009, 2130969014,
	2130969015, 2130969016, 2130969017, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
	2130969300, 2130969301, 2130969302, 2130969308, 2130969309, 2130969310, 2130969361, 2130969364,
	2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969417, 2130969418, 2130969419,};
	public static final int[] resIdArray120 = { 16842804, 2130968915, 2130968916,};
	public static final int[] resIdArray121 = { 16842927, 16843072, 2130968695, 2130968767, 2130968768, 2130968819, 2130968820, 2130968821,
	2130968822, 2130968823, 2130968824, 2130969174, 2130969175, 2130969209, 2130969217, 2130969253,
	2130969254, 2130969306, 2130969412, 2130969414, 2130969415, 2130969513, 2130969517, 2130969518,
	2130969519, 2130969520, 2130969521, 2130969522, 2130969524, 2130969525,};
	public static final int[] resIdArray122 = { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968647,};
	public static final int[] resIdArray123 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
	16843770, 16843840,};
	public static final int[] resIdArray124 = { 16842960, 2130968637, 2130968812, 2130968813, 2130968900, 2130969084, 2130969243, 2130969292,
	2130969393, 2130969549, 2130969551,};
	public static final int[] resIdArray125 = { 2130968816, 2130969327, 2130969328, 2130969329, 2130969330,};
	public static final int[] resIdArray126 = { 16842752, 16842970, 2130969274, 2130969277, 2130969493,};
	public static final int[] resIdArray127 = { 16842964, 2130968647, 2130968648,};
	/**
	 * 16842948 opens resIdArray34, resIdArray35, resIdArray37, resIdArray59 and resIdArray99, and
	 * is at index 1 in resIdArray60.
	 */
	public static final int[] resIdArray128 = { 16842948,};
	/**
	 * The last field. Static initializers run in declaration order. No array initializer here
	 * reads another field, so reordering these declarations changes no values. An initializer that
	 * named a field declared below it by its simple name would not compile.
	 */
	public static final int[] resIdArray129 = { 16842960, 16842994, 16842995,};
}
