/*
 * Reads and writes menu rows through PTMenuDao and reshapes them into MenuVo, MenuVal and
 * SidebarMenu views. Trees hang off a virtual root, and the tree builders fetch it first through
 * getVirtualRoot so that its id can seed child lookups. Entities and views are converted with
 * Spring's BeanUtils.copyProperties, which matches properties by name. The sidebar is built by
 * collecting permitted menus into a parent-id map and then recursing from the root. The label 1
 * menu set is assembled separately by getMenuVal, which also resolves each child's app URL.
 */
package com.dorrolin.icop.menu.service.impl;

import com.galnovex.iuap.cache.CacheManager;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.menu.entity.PTMenu;
import com.dorrolin.icop.menu.repository.PTMenuDao;
import com.dorrolin.icop.menu.service.IPTMenuService;
import com.dorrolin.icop.menu.vo.MenuVal;
import com.dorrolin.icop.menu.vo.MenuVo;
import com.dorrolin.icop.menu.vo.SidebarMenu;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.utils.CommonUtils;
import com.dorrolin.icop.utils.IntegrationVerifyUtils;
import com.dorrolin.icop.utils.MenuCompartor;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PTMenuServiceImpl implements IPTMenuService {
	private Logger log = LoggerFactory.getLogger(PTMenuServiceImpl.class);
	@Autowired
	private PTMenuDao menuDao;
	@Autowired
	private CacheManager cacheManager;
	@Autowired
	private IAppService appService;
	
	@Autowired
	private IUserService userService;
	
	/**
	 * Tenant passed to findAppByCode in getMenuVal. In findByFuncIdAndTenantId, the parameter with
	 * the same name hides this field.
	 */
	private static final String tenantId = "global";

	/**
	 * CrudRepository.findAll applies no label or visibility filter, so every menu row comes back.
	 * getTreeMap does the filtering afterwards.
	 */
	public List<PTMenu> getAllList(String rootId) {
		return (List<PTMenu>) menuDao.findAll();
	}

	@Override
	@Transactional
	public MenuVo saveEntity(MenuVo vo) {
		PTMenu e = new PTMenu();
		BeanUtils.copyProperties(vo, e);
		// A null id marks a new row, which gets a generated id and a creation time. With a
		// non-null id, save writes over the existing row, and createTime is whatever the VO
		// carried.
		if (e.getId() == null) {
			e.setId(CommonUtils.getEntityId());
			e.setCreateTime(new Timestamp(System.currentTimeMillis()));
		}
		e = menuDao.save(e);
		// Copying the saved entity back lets the caller see the generated id and timestamp.
		BeanUtils.copyProperties(e, vo);
		return vo;
	}

	@Override
	public List<MenuVo> listAllTree() {
		// getVirtualRoot returns an empty MenuVo when no root row exists, so the child lookup is
		// then run with a null parent id.
		MenuVo root=getVirtualRoot();
		List<MenuVo> results = getChildrenNodes(root.getId());
		if (results == null) {
			results = new ArrayList<MenuVo>();
		}
		return results;
	}

	@Override
	public List<MenuVo> getChildrenNodes(String parentId) {
		// The flag arrives as a string. Boolean.valueOf treats only "true", in any case, as true,
		// so null or any other text takes the second branch.
		String isPermissionVerify=IntegrationVerifyUtils.isPermissionVerify();
		// 集成登录
		if(Boolean.valueOf(isPermissionVerify)){
			return getChildrenNodesnew(parentId, "");
		}
		String label="";
		return getChildrenNodesnew(parentId, label);
	}

	/**
	 * Flattens the subtree depth-first in pre-order: each child is followed directly by all of its
	 * descendants, and siblings keep the DAO's sort order. For example, root children A (sort 1)
	 * and B (sort 2), where A has child A1, yield [A, A1, B].
	 */
	public List<MenuVo> getChildrenNodesnew(String parentId, String label) {
		List<MenuVo> nodes = this.findByParentId(parentId);
		List<MenuVo> results = new ArrayList<MenuVo>();
		if (!nodes.isEmpty()) {
			for (MenuVo i : nodes) {
				
				String isPermissionVerify=IntegrationVerifyUtils.isPermissionVerify();
				if(Boolean.valueOf(isPermissionVerify)){
					results.add(i);
					List<MenuVo> tmp = getChildrenNodesnew(i.getId(), label);
					if (!tmp.isEmpty()) {
						results.addAll(tmp);
					}
				}else{
					// the label check has no effect: every node is added
					if((!StringUtils.isBlank(label) && label.equals(i.getLabel())) || "common".equals(i.getLabel())){
					}
					results.add(i);
					List<MenuVo> tmp = getChildrenNodesnew(i.getId(), label);
					if (!tmp.isEmpty()) {
						results.addAll(tmp);
					}
				}
				
			}
		}
		return results;
	}
	
	@Override
	public List<MenuVo> findByParentId(String parentId) {
		// The DAO keeps only visible rows with an empty label, sorted by sort ascending.
		List<PTMenu> es=menuDao.findByParentId(parentId);
		MenuVo v;
		List<MenuVo> vos=new ArrayList<MenuVo>();
		for(PTMenu e:es){
			v=new MenuVo();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}
		return vos;
	}
	public List<MenuVo> findByParentIdVal(String parentId) {
		// Label 1 counterpart of findByParentId, used by getMenuVal for its top-level nodes.
		List<PTMenu> es=menuDao.findByParentIdVal(parentId);
		MenuVo v;
		List<MenuVo> vos=new ArrayList<MenuVo>();
		for(PTMenu e:es){
			v=new MenuVo();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}
		return vos;
	}

	@Override
	public MenuVo findById(String id) {
		MenuVo vo = new MenuVo();
		// The DAO lookup also requires an empty label, so a label 1 or unknown id gives null.
		// BeanUtils.copyProperties then throws because its source is null.
		PTMenu e= menuDao.findById(id);
		BeanUtils.copyProperties(e, vo);
		return vo;
	}

	public MenuVo updateEntity(MenuVo vo) {
		// Unlike saveEntity, this generates no id or createTime, so the VO must carry the id of
		// the row to overwrite. Any property the VO leaves null is saved as null.
		PTMenu e = new PTMenu();
		BeanUtils.copyProperties(vo, e);
		e = menuDao.save(e);
		BeanUtils.copyProperties(e, vo);
		return vo;
	}

	@Override
	public void deleteEntity(String id) {
		menuDao.delete(id);
	}

	@Override
	public List<MenuVal> getLeftMenuList() {

		// Builds two levels only: each top-level child of the root is paired with its direct
		// children. Each top node costs one extra query, and deeper descendants are not loaded.
		List<MenuVo> nodes = this.findByParentId(this.getVirtualRoot().getId());
		List<MenuVal> menuList = new ArrayList<MenuVal>();
		if (!nodes.isEmpty()) {
			for (MenuVo i : nodes) {
				List<MenuVo> tmp = this.findByParentId(i.getId());
				menuList.add(new MenuVal(i, tmp));
			}
		}
		return menuList;
	}

	@Override
	public List<MenuVal> getMenuList() {
		// Loads all unlabelled menus of the current tenant in one sorted query and then groups
		// them in memory. This replaces the per-node queries used by getLeftMenuList.
		Sort sort = new Sort(Sort.Direction.ASC, "sort");
		Specification<PTMenu> spec = new Specification<PTMenu>() {
			List<Predicate> list = new ArrayList<Predicate>();
			@Override
			public Predicate toPredicate(Root<PTMenu> root, CriteriaQuery<?> query, 
					CriteriaBuilder cb) {
				Predicate p1 = cb.isNull(root.get("label"));
				Predicate p2 = cb.equal(root.get("label").as(String.class), "");
				list.add(cb.or(p2,p1));
				// The tenant comes from the invocation context held by InvocationInfoProxy.
				// Passing both predicates to query.where combines them with AND.
				list.add(cb.and(cb.equal(root.get("tenantId").as(String.class), InvocationInfoProxy.getTenantid())));
				Predicate[] predicates = new Predicate[list.size()];
				query.where(list.toArray(predicates));
				return query.getRestriction();
			}
		};
		List<PTMenu> nodes = menuDao.findAll(spec,sort);
		List<MenuVal> menuList = new ArrayList<MenuVal>();
		String parentId = this.getVirtualRoot().getId();
		List<MenuVo> tmp=null;
		MenuVo v1 =null;
		if (!nodes.isEmpty()) {
			for (int i = 0; i < nodes.size(); i++) {
				// A node is top-level when its parentId equals the root id, and the inner scan
				// collects its direct children. Since nodes are sorted, both levels keep sort
				// order. For example, [A(root child), A1(child of A), B(root child)] gives
				// [MenuVal(A,[A1]), MenuVal(B,[])].
				if(parentId.equals(nodes.get(i).getParentId())){
					tmp = new ArrayList<MenuVo>();
					v1 = new MenuVo();
					BeanUtils.copyProperties(nodes.get(i), v1);
					MenuVo v2 = null;
					for(int j = 0; j < nodes.size();j++) {
						if(nodes.get(i).getId().equals(nodes.get(j).getParentId())) {
							v2 = new MenuVo();
							BeanUtils.copyProperties(nodes.get(j), v2);
							tmp.add(v2);
						}
					}
					menuList.add(new MenuVal(v1, tmp));
				}
			}
		}
		return menuList;
	
	}

	/**
	 * Groups menus by parentId, with a LinkedHashMap keeping parents in first-seen order. Admin
	 * status is set only under SSO; otherwise just virtual nodes and the funcId "index" row are
	 * kept.
	 */
	private Map<String, List<PTMenu>> getTreeMap(String rootId) {
		Map<String, List<PTMenu>> meunMap = new LinkedHashMap<String, List<PTMenu>>();
		List<PTMenu> meunList = getAllList(rootId);
		String uname = InvocationInfoProxy.getUserid();
		boolean isAdmin = false;
		String isSso=IntegrationVerifyUtils.isSsoVerify();
		   // 集成登录
		   if(Boolean.valueOf(isSso)){
			   // The user centre returns JSON text, which json-lib parses. The nested "user"
			   // object's typeId is compared as the string "1".
			   JSONObject json = JSONObject.fromObject(UserCenter.getUserById(uname));
			   JSONObject userjson = (JSONObject) json.get("user");
			   if ("1".equals(userjson.get("typeId").toString())) {
				   isAdmin = true;
			   }
		   }
		if (!meunList.isEmpty()) {
			for (PTMenu menu : meunList) {
				if (isAdmin || "Y".equalsIgnoreCase(menu.getIsVirtualNode()) || "index".equals(menu.getFuncId())) {
					// Rows without a parentId are skipped because they would have no map key to
					// hang under.
					if (menu == null || menu.getParentId() == null) {
						continue;
					}
					List<PTMenu> l = meunMap.get(menu.getParentId());
					if (l == null) {
						l = new ArrayList<PTMenu>();
						meunMap.put(menu.getParentId(), l);
					}
					l.add(menu);
				}
			}
		}
		return meunMap;
	}

	@Override
	public List<MenuVo> findByFuncIdAndTenantId(String funcId,String tenantId) {
		List<PTMenu> list=menuDao.findByFuncIdAndTenantId(funcId,tenantId);
		MenuVo v;
		List<MenuVo> vos=new ArrayList<MenuVo>();
		for(PTMenu e:list){
			v=new MenuVo();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}
		return vos;
	}

	@Override
	@Transactional
	public MenuVo updatePTMenu(MenuVo vo) {
		// After the bulk update, the row is read again so the caller gets the stored state.
		// Because that read requires an empty label, updating a label 1 row ends in copyProperties
		// receiving null.
		menuDao.updatePTMenu(vo.getName() ,vo.getFuncId(), vo.getIcon(), vo.getIsVirtualNode(), vo.getLayoutId(), vo.getSort() ,vo.getParentId(), vo.getId());
		PTMenu e= menuDao.findById(vo.getId());
		BeanUtils.copyProperties(e,vo);
		return vo;
	}

	@Override
	public MenuVo getFirstParentId(String parentid) {
		// When no child exists, this returns an empty MenuVo with a null id rather than null.
		MenuVo vo=new MenuVo();
		PTMenu e=menuDao.getFirstParentId(parentid);
		if(e!=null) {
			BeanUtils.copyProperties(e, vo);
		}
		return vo;
	}
	public SidebarMenu listBarTree(String userId, String roleId) throws Exception {

		// Steps in order: find the root, map the permitted menus by parent, index the apps by
		// code, then recurse from the root. The result is null when the root is virtual and
		// nothing under it survives.
		MenuVo root = getVirtualRoot();
		Map<String, List<MenuVo>> mapList = getPermissionTreeMap(userId, roleId, root.getId());

		Map<String, AppVO> appsMap = getAppsMap();

		SidebarMenu tree = getChildrensTree(root, mapList, appsMap);
		return tree;

	}

	@Override
	public MenuVo getVirtualRoot() {
		// A missing root yields an empty MenuVo, not null, so callers see a null id instead of an
		// exception here.
		PTMenu ptMenu=menuDao.getVirtualRoot();
		MenuVo menuVo=new MenuVo();
		if(ptMenu!=null) {
			BeanUtils.copyProperties(ptMenu, menuVo);
		}
		return menuVo;
	}

	/**
	 * Reads every unlabelled menu, visible or not. Admins (typeId 1) keep all of them. Other users
	 * keep virtual nodes, the funcId "index" row, and menus whose layoutId is the code of an app
	 * granted to the role. Kept rows are grouped by parentId.
	 */
	private Map<String, List<MenuVo>> getPermissionTreeMap(String userId, String roleId,String rootId)
			throws Exception {
		Map<String, List<MenuVo>> meunMap = new LinkedHashMap<String, List<MenuVo>>();
		List<PTMenu> meunList=menuDao.findAllMenu();		
		UserBaseVO userBaseVo = userService.findUserById(userId);
		boolean isAdmin = false;
		if(1==userBaseVo.getTypeId()){
			isAdmin = true;
		}
		Map<String, AppVO> authAppMap = getAuthApp(roleId);
		if (!meunList.isEmpty()) {
			for (PTMenu menu : meunList) {
				if (isAdmin || "Y".equalsIgnoreCase(menu.getIsVirtualNode())
						|| authAppMap.containsKey(menu.getLayoutId()) || "index".equals(menu.getFuncId())) {
					if (menu == null || menu.getParentId() == null) {
						continue;
					}
					List<MenuVo> l = meunMap.get(menu.getParentId());
					if (l == null) {
						l = new ArrayList<MenuVo>();
						meunMap.put(menu.getParentId(), l);
					}
					MenuVo menuVo=new MenuVo();
					BeanUtils.copyProperties(menu, menuVo);
					l.add(menuVo);
				}
			}
		}
		return meunMap;
	}

	/**
	 * Keys apps by code; when codes repeat, the last app in the list wins.
	 */
	public Map<String, AppVO> getAuthApp(String roleId) throws Exception {
		HashMap<String, AppVO> authAppMap = new HashMap<String, AppVO>();
		List<AppVO> appList = appService.getAppListByRoleId(roleId);
		if (!appList.isEmpty()) {
			for (AppVO app : appList) {
				authAppMap.put(app.getCode(), app);
			}
		}
		return authAppMap;
	}

	private Map<String, AppVO> getAppsMap() throws Exception {
		List<AppVO> apps = appService.getAllApps();
		Map<String, AppVO> appsMap = new HashMap<String, AppVO>();
		if (!apps.isEmpty()) {
			for (AppVO app : apps) {
				appsMap.put(app.getCode(), app);
			}
		}
		return appsMap;
	}

	/**
	 * Sorts each child list in place with MenuCompartor and drops children that return null. A
	 * virtual node survives only if at least one child survives, while a non-virtual node always
	 * survives. For example, virtual V with children [virtual W with no children, leaf L] keeps
	 * [L]; without L, V itself returns null.
	 */
	private SidebarMenu getChildrensTree(MenuVo root, Map<String, List<MenuVo>> mapList, Map<String, AppVO> appsMap)
			throws Exception {
		SidebarMenu menu = adapedMenu(root, appsMap);
		List<MenuVo> nodes = mapList.get(root.getId());
		if ((nodes != null) && (!nodes.isEmpty())) {
			List<SidebarMenu> childrenList = new ArrayList<SidebarMenu>();
			MenuCompartor mc = new MenuCompartor();
			Collections.sort(nodes, mc);
			for (MenuVo i : nodes) {
				SidebarMenu child = getChildrensTree(i, mapList, appsMap);
				if (child != null) {
					childrenList.add(child);
				}
			}
			if ((!"Y".equalsIgnoreCase(root.getIsVirtualNode())) || (childrenList.size() != 0)) {
				menu.setChildren(childrenList);
			} else {
				return null;
			}
			return menu;
		}
		if ("Y".equalsIgnoreCase(root.getIsVirtualNode())) {
			return null;
		}
		return menu;
	}

	private SidebarMenu adapedMenu(MenuVo root, Map<String, AppVO> appsMap) throws Exception {
		SidebarMenu sidebar = new SidebarMenu();
		// layoutId doubles as an app code. On a match, location is the app's projectUrl and
		// urltype its linkType; otherwise the layoutId itself becomes the location. The sidebar id
		// is also the layoutId, not the menu id.
		AppVO app = appsMap.get(root.getLayoutId());
		if (app != null) {
			sidebar.setLocation(app.getProjectUrl());
			sidebar.setUrltype(app.getLinkType());
		} else {
			sidebar.setLocation(root.getLayoutId());
		}
		sidebar.setName(root.getName());
		sidebar.setMenustatus(root.getIsenable());
		sidebar.setIcon(root.getIcon());
		sidebar.setOpenview(root.getOpenview());
		sidebar.setTarget("workbench");
		sidebar.setId(root.getLayoutId());
		return sidebar;
	}

	@Override
	public List<MenuVo> findByFuncIdNotId(String funcId, String id) {
		List<PTMenu> list=menuDao.findByFuncIdNotId(funcId, id);
			List<MenuVo> vos=new ArrayList<MenuVo>();
			MenuVo v;
			for(PTMenu ptMenu:list) {
				v=new MenuVo();
				BeanUtils.copyProperties(ptMenu, v);
				vos.add(v);
			}
		return vos;
	}

	@Override
	public List<MenuVal> getManagerMenu() throws Exception{
		return this.getMenuVal();
	}
	/**
	 * Under SSO, only users with typeId 1 get entries, and everyone else gets an empty list.
	 * Without SSO, the same list is built for any user. Top nodes come from findByParentIdVal, and
	 * children are picked from the full label 1 set.
	 */
	public List<MenuVal> getMenuVal() throws Exception{
		String isSso=IntegrationVerifyUtils.isSsoVerify();
		String userId=InvocationInfoProxy.getUserid();
		UserBaseVO userBaseVo = userService.findUserById(userId);
		List<MenuVo> nodes = this.findByParentIdVal(this.getVirtualRoot().getId());
		List<PTMenu> allNodes = menuDao.findAllMenuVal();
		List<MenuVal> menuList = new ArrayList<MenuVal>();
		System.out.println("++++++++++1111111111+++++++++++++++++++++");
		//集成登录
		if(Boolean.valueOf(isSso)){
			if (1==userBaseVo.getTypeId()) {
				if (!nodes.isEmpty()) {
					for (MenuVo i : nodes) {
						System.out.println("++++++++++++label="+i.getLabel());
						if(i.getLabel()!=null && "1".equals(i.getLabel())){
							List<MenuVo> tmp = new ArrayList<MenuVo>();
							for (PTMenu c : allNodes) {
								// A child must be a direct child of the top node and have both
								// isvisible and isenable set to "Y". Each match costs one app
								// lookup by layoutId in the fixed tenant.
								if(i.getId().equals(c.getParentId()) && "Y".equals(c.getIsvisible()) && "Y".equals(c.getIsenable())){
									if((c.getLabel()!=null && "1".equals(c.getLabel())) || "common".equals(c.getLabel())){
										MenuVo menuVo = new MenuVo();
										BeanUtils.copyProperties(c, menuVo);
										AppVO appVo = appService.findAppByCode(c.getLayoutId(), tenantId);
										if (appVo != null) {
											menuVo.setLocation(appVo.getProjectUrl());
										}
										tmp.add(menuVo);
									}
								}
							}
							// The children come from a native query with no ORDER BY, so they are
							// sorted here after collection.
							Collections.sort(tmp, new MenuCompartor());
							menuList.add(new MenuVal(i, tmp));
						}
					}
				}
			}
		}else{
			if (!nodes.isEmpty()) {
				for (MenuVo i : nodes) {
					if(i.getLabel()!=null && "1".equals(i.getLabel())){
						System.out.println("++++++++++++label="+i.getLabel());
						List<MenuVo> tmp = new ArrayList<MenuVo>();
						for (PTMenu c : allNodes) {
							if(i.getId().equals(c.getParentId()) && "Y".equals(c.getIsvisible()) && "Y".equals(c.getIsenable())){
								if((c.getLabel()!=null && "1".equals(c.getLabel())) || "common".equals(c.getLabel())){
									MenuVo menuVo = new MenuVo();
									BeanUtils.copyProperties(c, menuVo);
									AppVO appVo = appService.findAppByCode(c.getLayoutId(), tenantId);
									if (appVo != null) {
										menuVo.setLocation(appVo.getProjectUrl());
									}
									tmp.add(menuVo);
								}
							}
						}
						// Sorted for the same reason as the SSO branch, since allNodes carries no
						// order.
						Collections.sort(tmp, new MenuCompartor());
						menuList.add(new MenuVal(i, tmp));
					}
				}
			}
		}
		
		
		return menuList;
	}
}
