/*
 * Manages OAFunctionMenu rows and OAFunctionMenuMap rows that link a menu to an origin (origin id
 * plus origin type) with a status, where status 0 means open. saveFunctionMenuMap stores a menu
 * and then opens it for an origin, and toggleFunctionMenu creates or updates that link. The list
 * and check methods read the links back and look up menus by id.
 */
package com.gardetro.weoa.dao;

import com.gardetro.weoa.domain.OAFunctionMenu;
import com.gardetro.weoa.domain.OAFunctionMenuMap;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FunctionMenuDao {

	public static OAFunctionMenu findFunctionMenuById(long id) {
		return SugarRecord.findById(OAFunctionMenu.class, id);
	}

	public static void saveFunctionMenu(OAFunctionMenu functionMenu) {
		if (functionMenu != null) {
			SugarRecord.save(functionMenu);
		}
	}

	public static void saveFunctionMenus(List<OAFunctionMenu> functionMenus) {
		if (functionMenus != null && functionMenus.size() > 0) {
			SugarRecord.saveInTx(functionMenus);
		}
	}

	public static List<OAFunctionMenu> listFunctionMenu(short originType) {
		// Origin type 2 sees every menu except TYPE 2; any other origin type sees every menu
		// except TYPE 1.
		if (originType == 2) {
			return SugarRecord.find(OAFunctionMenu.class,
					String.format(Locale.US, "TYPE<>%d", 2));

		}
		return SugarRecord.find(OAFunctionMenu.class,
				String.format(Locale.US, "TYPE<>%d", 1));
	}

	public static void saveFunctionMenuMap(long origin, short originType,
			OAFunctionMenu functionMenu) {
		// The menu is saved first so it has a row id to link to; the link is then created or set
		// to status 0, open.
		saveFunctionMenu(functionMenu);
		toggleFunctionMenu(origin, originType, functionMenu.getId(), 0);
	}

	/**
	 * Upserts the origin/menu link: the first existing row takes the new status, otherwise a new
	 * row is saved with it.
	 */
	public static void toggleFunctionMenu(long origin, short originType,
			long functionMenuId, int toggle) {
		List<OAFunctionMenuMap> maps = SugarRecord.find(
				OAFunctionMenuMap.class,
				String.format(Locale.US,
						"ORIGIN=%d AND ORIGIN_TYPE=%d AND FUNCTION_MENU_ID=%d",
						origin, originType, functionMenuId));
		if (maps != null && maps.size() > 0) {
			OAFunctionMenuMap map = maps.get(0);
			map.setStatus(toggle);
			SugarRecord.save(map);
		} else {
			OAFunctionMenuMap newMap = new OAFunctionMenuMap();
			newMap.setOrigin(origin);
			newMap.setOriginType(originType);
			newMap.setFunctionMenuId(functionMenuId);
			newMap.setStatus(toggle);
			SugarRecord.save(newMap);
		}
	}

	public static List<OAFunctionMenu> listFunctionMens(long origin,
			short originType) {
		List<OAFunctionMenuMap> maps = SugarRecord.find(
				OAFunctionMenuMap.class,
				String.format(Locale.US,
						"ORIGIN=%d AND ORIGIN_TYPE=%d AND STATUS=%d ORDER BY FUNCTION_MENU_ID",
						origin, originType, 0));
		// Returns null, not an empty list, when the origin has no open links. Menus whose rows no
		// longer exist are skipped, and results follow FUNCTION_MENU_ID order.
		if (maps != null && maps.size() > 0) {
			List<OAFunctionMenu> menuList = new ArrayList<OAFunctionMenu>();
			for (OAFunctionMenuMap map : maps) {
				OAFunctionMenu menu = SugarRecord.findById(
						OAFunctionMenu.class, map.getFunctionMenuId());
				if (menu != null) {
					menuList.add(menu);
				}
			}
			return menuList;
		}
		return null;
	}

	public static boolean isFunctionMenusExist(long origin, short originType,
			List<OAFunctionMenu> functionMenus) {
		// A null or empty list counts as existing. A link in any status counts; only a missing
		// link returns false.
		boolean isExist = true;
		if (functionMenus != null && functionMenus.size() > 0) {
			for (OAFunctionMenu menu : functionMenus) {
				List<OAFunctionMenuMap> maps = SugarRecord.find(
						OAFunctionMenuMap.class,
						String.format(Locale.US,
								"ORIGIN=%d AND ORIGIN_TYPE=%d AND FUNCTION_MENU_ID=%d",
								origin, originType, menu.getId()));
				if (maps == null || maps.size() == 0) {
					// 有一个没有，则认为没有
					return false;
				}
			}
		}
		return isExist;
	}

	public static boolean isFunctionMenuOpen(long origin, short originType,
			OAFunctionMenu menu) {
		boolean isOpen = true;
		List<OAFunctionMenuMap> maps = SugarRecord.find(
				OAFunctionMenuMap.class,
				String.format(Locale.US,
						"ORIGIN=%d AND ORIGIN_TYPE=%d AND FUNCTION_MENU_ID=%d",
						origin, originType, menu.getId()));
		if (maps != null && maps.size() > 0) {
			OAFunctionMenuMap map = maps.get(0);
			isOpen = map.getStatus() == 0;
		} else {
			// No link at all reads as closed.
			isOpen = false;
		}
		return isOpen;
	}

}
