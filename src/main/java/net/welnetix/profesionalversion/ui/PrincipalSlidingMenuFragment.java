/*
 * Builds the sliding menu's category list. Registration and login flags are read from the default
 * shared preferences and choose one of three sets of parallel arrays: titles, image ids, icons,
 * transparent icons and dots. A contact entry is appended to every set, and submenu labels are
 * attached to the categories whose titles equal certain string resources. Each category becomes a
 * MenuCategory with its children and is given in order to a MenuExpandableAdapter on the
 * ExpandableListView. Group clicks go to a MenuGroupClickListener built with this fragment. Static
 * helpers expose the titles and the registration flag, and start activities with the same
 * transition the principal activity uses.
 */
package net.welnetix.profesionalversion.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;

import net.welnetix.profesionalversion.R;

import unnamed.AppUtils;
import unnamed.LayoutHelper;
import unnamed.MenuCategory;
import unnamed.MenuExpandableAdapter;
import unnamed.MenuGroupClickListener;

/**
 * The activity places this fragment in menu_frame. onCreateView does all the building, and onClick
 * has an empty body.
 */
public class PrincipalSlidingMenuFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Root of the inflated menu layout. The list is looked up under it, and it receives the light
	 * font.
	 */
	private ViewGroup menuRootView;
	
	/**
	 * Both flags are read from the default shared preferences in onCreateView, defaulting to
	 * false, and select which category set is built.
	 */
	private boolean isRegistered = false;
	private boolean isLogged = false;
	
	/**
	 * The five category arrays are parallel: index i of each describes the same category, so they
	 * must keep the same length and order. The loop in onCreateView reads all five at every index
	 * of categoryTitles, and a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	private String[] categoryTitles;
	private Drawable[] categoryIcons;
	private Drawable[] categoryTransparentIcons;
	private Drawable[] categoryDots;
	/**
	 * Child labels for the expandable categories. Each list attaches to the category whose title
	 * equals a given string resource.
	 */
	private String[] storeItems;
	private String[] promotionItems;
	private String[] recommendedItems;
	private String[] trainingItems;
	private String[] radioItems;
	private int[] categoryImageIds;
	
	private ExpandableListView categoryList;
	
	/**
	 * Rebuilt from scratch in each onCreateView; childItems only holds the current category's list
	 * while the loop runs.
	 */
	private ArrayList<MenuCategory> groups = new ArrayList<MenuCategory>();
	private ArrayList<String> childItems = new ArrayList<String>();
	
	private SharedPreferences prefs;
	
	/**
	 * Launches through the host activity with the same open and close animations as the principal
	 * activity, then hides the keyboard. It must be called while the fragment is attached, because
	 * every step calls getActivity().
	 */
	public static void startActivityWithTransition(PrincipalSlidingMenuFragment caller, Intent intent) {
		caller.getActivity().startActivity(intent);
		caller.getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        AppUtils.hideKeyboard(caller.getActivity());
    }
	
	/**
	 * Returns the field itself. After onCreateView it includes the appended contact entry; before
	 * then it is null.
	 */
	public static String[] getCategoryTitles(PrincipalSlidingMenuFragment activity) { return activity.categoryTitles; }
	 
	/**
	 * Reflects the preference value read in the last onCreateView, and is false before then.
	 */
	public static boolean isRegistered(PrincipalSlidingMenuFragment activity) { return activity.isRegistered; }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so layout parameters from a container do not apply to the
		// returned root.
		View view = inflater.inflate(R.layout.principal_sliding_menu, null);
		menuRootView = (ViewGroup) view.findViewById(R.id.sfh_home_menu_rootNode);
		
		// The keys is_user_registered and is_user_logged default to false, so with neither stored
		// the unregistered branch runs.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		isRegistered = prefs.getBoolean("is_user_registered", false);
		isLogged = prefs.getBoolean("is_user_logged", false);
		  
		categoryList = (ExpandableListView) menuRootView.findViewById(R.id.expandibleListCategory);
		// All three sets share the same first eight categories. Registered and logged in gives
		// exactly those eight. Registered but not logged in adds a ninth entry with the login
		// title, and not registered adds a ninth with the register title. Both ninth entries use
		// the registration image, the promotions icons and the orange dot.
		if (isRegistered) {
			if (isLogged) {
				 // Setup the category array
		        categoryImageIds = new int[] { 
		        		R.drawable.cat_ultimasnotificaciones, 
		        		R.drawable.cat_quienesomos,	
		        		R.drawable.cat_nuestrastiendas, 
		        		R.drawable.cat_promociones,
		        		R.drawable.cat_productosrecomendados,
		        		R.drawable.cat_formacionyeventos,
		        		R.drawable.cat_animaciones,
		        		R.drawable.cat_tiendaonline};
		        // Titles follow the order of the image ids above. The store, promotions,
		        // recommended, training and animation titles also decide which child lists attach
		        // in the loop below.
		        categoryTitles = new String[] { 		
		        		getActivity().getResources().getString(R.string.menu_unread_notifications), 
		        		getActivity().getResources().getString(R.string.menu_quienes_somos),
		        		getActivity().getResources().getString(R.string.menu_nuestras_tiendas), 	
		        		getActivity().getResources().getString(R.string.menu_promociones),
		        		getActivity().getResources().getString(R.string.menu_recomendados),
		        		getActivity().getResources().getString(R.string.menu_formacion),
		        		getActivity().getResources().getString(R.string.menu_animaciones),
		        		getActivity().getResources().getString(R.string.menu_tienda_online)
		        		};
		        categoryIcons = new Drawable[] {
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_ult),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_quienes),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tiendas),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_recomendados),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_formacion),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_animaciones),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_online),
		        		};
		        categoryTransparentIcons = new Drawable[] {
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_ult_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_quienes_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_recomendados_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_formacion_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_animaciones_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_online_trans),
		        		};
		        categoryDots = new Drawable[] {
		        		 getActivity().getResources().getDrawable(R.drawable.punto),
		        		 getActivity().getResources().getDrawable(R.drawable.puntoazul),
		        		 getActivity().getResources().getDrawable(R.drawable.puntoverde),
		        		 getActivity().getResources().getDrawable(R.drawable.puntonaranja),
		        		 getActivity().getResources().getDrawable(R.drawable.puntorosa),
		        		 getActivity().getResources().getDrawable(R.drawable.puntonegro),
		        		 getActivity().getResources().getDrawable(R.drawable.puntomorado),
		        		 getActivity().getResources().getDrawable(R.drawable.puntoazuloscuro),
		        		};
				
			} else {
				 // Setup the category array
		        categoryImageIds = new int[] { 
		        		R.drawable.cat_ultimasnotificaciones, 
		        		R.drawable.cat_quienesomos,	
		        		R.drawable.cat_nuestrastiendas, 
		        		R.drawable.cat_promociones,
		        		R.drawable.cat_productosrecomendados,
		        		R.drawable.cat_formacionyeventos,
		        		R.drawable.cat_animaciones,
		        		R.drawable.cat_tiendaonline,
		        		R.drawable.cat_registro};
		        categoryTitles = new String[] { 		
		        		getActivity().getResources().getString(R.string.menu_unread_notifications), 
		        		getActivity().getResources().getString(R.string.menu_quienes_somos),
		        		getActivity().getResources().getString(R.string.menu_nuestras_tiendas), 	
		        		getActivity().getResources().getString(R.string.menu_promociones),
		        		getActivity().getResources().getString(R.string.menu_recomendados),
		        		getActivity().getResources().getString(R.string.menu_formacion),
		        		getActivity().getResources().getString(R.string.menu_animaciones),
		        		getActivity().getResources().getString(R.string.menu_tienda_online),
		        		getActivity().getResources().getString(R.string.menu_login)};
		        categoryIcons = new Drawable[] {
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_ult),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_quienes),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tiendas),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_recomendados),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_formacion),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_animaciones),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_online),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones)
		        		};
		        categoryTransparentIcons = new Drawable[] {
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_ult_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_quienes_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_recomendados_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_formacion_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_animaciones_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_online_trans),
		        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones_trans)
		        		};
		        categoryDots = new Drawable[] {
		        		 getActivity().getResources().getDrawable(R.drawable.punto),
		        		 getActivity().getResources().getDrawable(R.drawable.puntoazul),
		        		 getActivity().getResources().getDrawable(R.drawable.puntoverde),
		        		 getActivity().getResources().getDrawable(R.drawable.puntonaranja),
		        		 getActivity().getResources().getDrawable(R.drawable.puntorosa),
		        		 getActivity().getResources().getDrawable(R.drawable.puntonegro),
		        		 getActivity().getResources().getDrawable(R.drawable.puntomorado),
		        		 getActivity().getResources().getDrawable(R.drawable.puntoazuloscuro),
		        		 getActivity().getResources().getDrawable(R.drawable.puntonaranja)
		        		};
			}
		} else { 

			 // Setup the category array
	        categoryImageIds = new int[] { 
	        		R.drawable.cat_ultimasnotificaciones, 
	        		R.drawable.cat_quienesomos,	
	        		R.drawable.cat_nuestrastiendas, 
	        		R.drawable.cat_promociones,
	        		R.drawable.cat_productosrecomendados,
	        		R.drawable.cat_formacionyeventos,
	        		R.drawable.cat_animaciones,
	        		R.drawable.cat_tiendaonline,
	        		R.drawable.cat_registro};
	        // Same as the registered but logged-out set, except that the last title is
	        // menu_register instead of menu_login.
	        categoryTitles = new String[] { 		
	        		getActivity().getResources().getString(R.string.menu_unread_notifications), 
	        		getActivity().getResources().getString(R.string.menu_quienes_somos),
	        		getActivity().getResources().getString(R.string.menu_nuestras_tiendas), 	
	        		getActivity().getResources().getString(R.string.menu_promociones),
	        		getActivity().getResources().getString(R.string.menu_recomendados),
	        		getActivity().getResources().getString(R.string.menu_formacion),
	        		getActivity().getResources().getString(R.string.menu_animaciones),
	        		getActivity().getResources().getString(R.string.menu_tienda_online),
	        		getActivity().getResources().getString(R.string.menu_register)};
	        categoryIcons = new Drawable[] {
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_ult),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_quienes),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tiendas),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_recomendados),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_formacion),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_animaciones),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_online),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones),
	        		};
	        categoryTransparentIcons = new Drawable[] {
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_ult_trans),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_quienes_trans),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_trans),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones_trans),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_recomendados_trans),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_formacion_trans),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_animaciones_trans),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_tienda_online_trans),
	        		 getActivity().getResources().getDrawable(R.drawable.rounded_category_promociones_trans),
	        		};
	        categoryDots = new Drawable[] {
	        		 getActivity().getResources().getDrawable(R.drawable.punto),
	        		 getActivity().getResources().getDrawable(R.drawable.puntoazul),
	        		 getActivity().getResources().getDrawable(R.drawable.puntoverde),
	        		 getActivity().getResources().getDrawable(R.drawable.puntonaranja),
	        		 getActivity().getResources().getDrawable(R.drawable.puntorosa),
	        		 getActivity().getResources().getDrawable(R.drawable.puntonegro),
	        		 getActivity().getResources().getDrawable(R.drawable.puntomorado),
	        		 getActivity().getResources().getDrawable(R.drawable.puntoazuloscuro),
	        		 getActivity().getResources().getDrawable(R.drawable.puntonaranja),
	        		};

		}
        
        // The contact entry closes every variant of the menu.
        int contact = categoryTitles.length;
        // Each array is copied one slot longer and its new last slot filled, which keeps the five
        // arrays parallel. For the logged-in set, contact is 8, so the arrays grow from 8 to 9
        // entries and index 8 holds the contact entry; the other two sets grow from 9 to 10.
        // Arrays.copyOf pads with null or 0 until the slot is assigned.
        categoryTitles = Arrays.copyOf(categoryTitles, contact + 1);
        categoryTitles[contact] = getActivity().getResources().getString(R.string.menu_contact);
        categoryImageIds = Arrays.copyOf(categoryImageIds, contact + 1);
        // The contact entry uses the same image, icons and blue dot as the menu_quienes_somos
        // category.
        categoryImageIds[contact] = R.drawable.cat_quienesomos;
        categoryIcons = Arrays.copyOf(categoryIcons, contact + 1);
        categoryIcons[contact] = getActivity().getResources().getDrawable(R.drawable.rounded_category_quienes);
        categoryTransparentIcons = Arrays.copyOf(categoryTransparentIcons, contact + 1);
        categoryTransparentIcons[contact] = getActivity().getResources().getDrawable(R.drawable.rounded_category_quienes_trans);
        categoryDots = Arrays.copyOf(categoryDots, contact + 1);
        categoryDots[contact] = getActivity().getResources().getDrawable(R.drawable.puntoazul);

        // These submenu arrays are the same in every variant. A category gets children only if its
        // title matches one of the five checks in the loop.
        radioItems = new String[] {
        		getActivity().getResources().getString(R.string.menu_divinity), 	
        		getActivity().getResources().getString(R.string.menu_40principales)
        		};
        
        storeItems = new String[] {
        		getActivity().getResources().getString(R.string.menu_tiendas),
        		getActivity().getResources().getString(R.string.menu_imagenes_tiendas)};
        
        promotionItems = new String[] {
        		getActivity().getResources().getString(R.string.menu_personal), 
			    getActivity().getResources().getString(R.string.menu_ofertas),
			    getActivity().getResources().getString(R.string.menu_cupones),
			    getActivity().getResources().getString(R.string.menu_sorteos),
			    getActivity().getResources().getString(R.string.menu_fidelizate),
			    getActivity().getResources().getString(R.string.menu_canjear_puntos)};
        
        recommendedItems = new String[] {
        		getActivity().getResources().getString(R.string.menu_peluqueria),
			    getActivity().getResources().getString(R.string.menu_estetica),
			    getActivity().getResources().getString(R.string.menu_complementos),
			    getActivity().getResources().getString(R.string.menu_aparatologia)};
        
        trainingItems = new String[] {
        		getActivity().getResources().getString(R.string.menu_formaciones), 
        		getActivity().getResources().getString(R.string.menu_formaciones_imagenes),
			    getActivity().getResources().getString(R.string.menu_videos)};
        
		// Group clicks go to MenuGroupClickListener, which is built with a reference to this
		// fragment.
		categoryList.setOnGroupClickListener(new MenuGroupClickListener(this));

        // Reassigned so that a repeated onCreateView starts from empty lists instead of adding to
        // the groups of an earlier view.
        groups = new ArrayList<MenuCategory>();
        childItems = new ArrayList<String>();
        for (int i = 0; i < categoryTitles.length; i++) {
        	// Index i reads all five arrays, which is why their lengths must be equal.
        	MenuCategory category = new MenuCategory(categoryTitles[i], categoryImageIds[i], categoryIcons[i], categoryTransparentIcons[i], categoryDots[i]);
        	// A fresh list per category keeps categories from sharing one children list.
        	childItems = new ArrayList<String>();
        	// Each title is compared with the same string resource that built it, so editing a
        	// resource's text keeps the match. The checks are separate ifs, not else-ifs: if two
        	// of these resources held equal text, that category would collect both lists. For
        	// example, the menu_promociones category gets the six promotion labels, and the
        	// contact entry gets an empty list.
        	if (category.text.equals(getResources().getString(R.string.menu_nuestras_tiendas)))
        	{
        		for (int j = 0; j < storeItems.length; j++) {
        			childItems.add(storeItems[j]);
        		}
        	}
        	if (category.text.equals(getResources().getString(R.string.menu_promociones)))
        	{
        		for (int j = 0; j < promotionItems.length; j++) {
        			childItems.add(promotionItems[j]);
        		}
        	}
        	if (category.text.equals(getResources().getString(R.string.menu_recomendados)))
        	{
        		for (int j = 0; j < recommendedItems.length; j++) {
        			childItems.add(recommendedItems[j]);
        		}
        	}
        	if (category.text.equals(getResources().getString(R.string.menu_formacion)))
        	{
        		for (int j = 0; j < trainingItems.length; j++) {
        			childItems.add(trainingItems[j]);
        		}
        	}
        	if (category.text.equals(getResources().getString(R.string.menu_animaciones)))
        	{
        		for (int j = 0; j < radioItems.length; j++) {
        			childItems.add(radioItems[j]);
        		}
        	}
        	
        	// A category with no match keeps an empty list, not null.
        	category.children = childItems;
        	
        	// Groups are added in array order, so the adapter receives them in the order of
        	// categoryTitles.
        	groups.add(category);
		}
        
        // The host activity is passed as both of the adapter's first two arguments.
        MenuExpandableAdapter adapter = new MenuExpandableAdapter(getActivity(), getActivity(), groups);
        categoryList.setAdapter(adapter);
        // With a height of 0, the divider takes no space between rows.
        categoryList.setDivider(getResources().getDrawable(R.drawable.translucent_background));
        categoryList.setDividerHeight(0);
        
		// Applies the light font helper to the menu root, using the container's context.
		LayoutHelper.applyLightFont(container.getContext(), menuRootView);
		return view;
	}

	/**
	 * Empty body; group clicks in the list go to MenuGroupClickListener instead.
	 */
	@Override
	public void onClick(View src) {
		
	}
}
