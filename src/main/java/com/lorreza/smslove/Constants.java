/*
 * Holds the navigation drawer's labels and drawable resource ids as two pairs of parallel arrays,
 * where entry i of a text list goes with entry i of the matching image list. In both pairs, index
 * 5 is an empty label paired with id 0. The NO_ADS pair is the other pair with its last item
 * dropped, so it has ten entries instead of eleven.
 */
package com.lorreza.smslove;

/**
 * Global constants
 */
 
public final class Constants {
	
	/**
	 * The private constructor keeps the class a holder of static constants that is never
	 * instantiated.
	 */
	private Constants(){ };
	
	/*
	 * Text for drawner list
	 */
	public static final String[] DRAWNER_TEXT_LIST = {"Категории","Избранное", "Мои смс", "Открыть закладку",
														"Поиск","","Настройки", "Оценить", "Справка", "Рекомендую", "Отключить рекламу"};
		
	/*
	 * List of drawable id
	 */
	public static final int[] DRAWNER_IMAGE_LIST = {R.drawable.view_list,
													R.drawable.heart_fav, 
													R.drawable.account_plus, 
													R.drawable.bookmark_cat,
													R.drawable.magnify_drawner,
													0,
													R.drawable.settings,
													R.drawable.chart_line,
													R.drawable.help_circle,
													R.drawable.google_drive,
													R.drawable.close_circle
													};
	
	/*
	 * Text for drawner list
	 */
	public static final String[] DRAWNER_TEXT_LIST_NO_ADS = {"Категории","Избранное", "Мои смс", "Открыть закладку",
														"Поиск","","Настройки", "Оценить", "Справка", "Рекомендую"};
		
	/*
	 * List of drawable id
	 */
	public static final int[] DRAWNER_IMAGE_LIST_NO_ADS = {R.drawable.view_list,
													R.drawable.heart_fav, 
													R.drawable.account_plus, 
													R.drawable.bookmark_cat,
													R.drawable.magnify_drawner,
													0,
													R.drawable.settings,
													R.drawable.chart_line,
													R.drawable.help_circle,
													R.drawable.google_drive
													};

}
