/*
 * Serves user queries and user changes from two sources: the local user table through UserDao and
 * JdbcTemplate, and the remote UserCenter SDK, whose JSON answers are parsed with net.sf.json,
 * org.json or fastjson. Many local queries are put together from the private Specification
 * builders near the end (users, and, idIn, attribute, anyLike, partMembers, suppliers,
 * otherTypes), paged by page() and copied to view objects through BeanUtils.copyProperties. The
 * tenant usually comes from InvocationInfoProxy, so these methods expect the calling thread to
 * carry the invocation context. Mobile codes live in Redis under MOBILE_CODE_PREFIX: getInsertCode
 * must run before judgeMobileandcode or modifyPasswordByMobile can succeed. New and changed users
 * are saved through IUserApiService, and staff, position, role and party data come from other
 * services.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;
import com.dorrolin.icop.usercenter.entity.UserEntity;
import com.dorrolin.icop.usercenter.entity.UserPermissionEntity;
import com.dorrolin.icop.usercenter.repository.UserDao;
import com.dorrolin.icop.usercenter.repository.UserPermissionDao;
import com.dorrolin.icop.usercenter.service.IUserExtService;
import com.dorrolin.icop.usercenter.service.IUserPermissionService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserExtVO;
import com.dorrolin.icop.usercenter.vo.UserVO;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.usercenter.common.ThirdParty;
import com.dorrolin.icop.usercenter.entity.PartmemberMappingEntity;
import com.dorrolin.icop.usercenter.entity.UserExtEntity;
import com.dorrolin.icop.usercenter.entity.UserExtRelationEntity;
import com.dorrolin.icop.usercenter.repository.UserExtDao;
import com.dorrolin.icop.usercenter.repository.UserExtRelationDao;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.util.DateUtils;
import com.dorrolin.icop.orgcenter.commons.HanyuPinyinUtils;
import com.dorrolin.icop.usercenter.util.PasswordUtils;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.PartmemberRelationUserVO;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered as the Spring bean userStaffService and mounted under the JAX-RS path /userDubbo; in
 * this class only getUserList carries its own GET mapping, so the other public methods are reached
 * as plain service calls.
 */
@Service("userStaffService")
@Path("/userDubbo")
public class UserServiceImpl implements IUserService {

    Logger log= LoggerFactory.getLogger(UserServiceImpl.class);

    /**
     * Read from the configProperties bean under the key systemId; addOuterUser sends it as the
     * systemId of each user it creates remotely.
     */
    @Value("#{configProperties['systemId']}")
    private String SYSTEM_ID;

    /**
     * Read from configProperties under the key cuser; addOuterUser sends it as the cuser field of
     * the remote add request.
     */
    @Value("#{configProperties['cuser']}")
    private String CUSER;

    /**
     * Stores and reads the extension rows (source id, user type, dr, flag) that addOuterUser
     * writes and findUserByCode adds to its answer.
     */
    @Autowired
    private IUserExtService userExtService;

    @Autowired
    private StaffService staffService;

    @Autowired
    private UserDao userDao;

    @Autowired
    private IPositionService positionService;

    @Autowired
    private UserRelationRoleService userRelationRoleService;

    @Autowired
    private IUserPermissionService userPermissionService;

    @Autowired
    private UserPermissionDao userPermissionDao;

    /**
     * Runs the plain SQL on pub_tenant_user used by getCountTenantUser, pageTenantUser and
     * findAllUserByUserName, outside the JPA specifications.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Per-thread total page count: getUserList writes it from the remote answer and getPageCount
     * reads it back, so the two calls must run on the same thread, in that order, for the count to
     * belong to the list; before any write the thread sees 0.
     */
    private static final ThreadLocal<Integer> pageTotal = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };

    /**
     * Both arguments are ignored; the result is whatever getUserList last stored on this thread,
     * or 0 when nothing was stored.
     */
    public int getPageCount(String ts, String count) {
        return pageTotal.get();
    }

    /**
     * Answers GET /userDubbo/getUsers/{tenantId}/{ts}/{start}/{count} as JSON; every path value
     * arrives as a string and is passed on to the remote call or to the date parser as is.
     */
    @GET
    @Path("/getUsers/{tenantId}/{ts}/{start}/{count}")
    @Produces({ "application/json" })
    /**
     * 分页获取租户下的用户，只返回注册时间晚于ts的用户
     */
    public List<UserVO> getUserList(@PathParam("tenantId") String tenantId, @PathParam("ts") String ts,
                                    @PathParam("start") String start, @PathParam("count") String count) throws ParseException {
        // The remote list is requested with count as page size, start as page and the order
        // argument "auto"; its answer holds a users array of page objects, each with content and
        // totalPages, which the loops below walk.
        String userlist = UserCenter.getUserList(tenantId, count, start, "auto");
        JSONObject json1 = JSONObject.fromObject(userlist);
        String array = json1.getString("users");
        JSONArray jsonArray = JSONArray.fromObject(array);
        int iSize = jsonArray.toArray().length;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<UserVO> realList = Lists.newArrayList();
        if (iSize > 0) {
            for (int i = 0; i < iSize; i++) {
                JSONObject jsonObjects = jsonArray.getJSONObject(i);
                String contents = jsonObjects.getString("content");
                // Each page object with a non-blank totalPages overwrites the thread's stored
                // total, so when several page objects come back the last one decides what
                // getPageCount answers.
                if (StringUtils.isNotBlank(jsonObjects.getString("totalPages"))) {
                    pageTotal.set(Integer.valueOf(jsonObjects.getString("totalPages")));
                }
                JSONArray contentArray = JSONArray.fromObject(contents);
                int size = contentArray.toArray().length;
                for (int j = 0; j < size; j++) {
                    JSONObject jsonObject = contentArray.getJSONObject(j);
                    // The cast expects registerDate to be a JSON string; users without a
                    // registration date are never compared with ts and are left out of the result.
                    String result = (String) jsonObject.get("registerDate");
                    if (StringUtils.isNotBlank(result)) {
                        long resultDate = format.parse(result).getTime();
                        // ts is parsed again for every user with the same pattern, so it must look
                        // like yyyy-MM-dd HH:mm:ss; a ParseException on either date stops the
                        // whole call instead of skipping one user.
                        long tsDate = format.parse(ts).getTime();
                        // The test is strict, so a user registered at exactly the moment ts names
                        // is dropped, and only later ones are kept.
                        if (resultDate > tsDate) {
                            // The user's JSON object is turned back into text and parsed again by
                            // fastjson inside toUserVO.
                            UserVO userVO = toUserVO(jsonObject.toString());
                            realList.add(userVO);
                        }
                    }
                }
            }
        }
        return realList;
    }

    /**
     * 根据用户ids获取用户
     *
     * @param userIds
     * @return
     */
    @Override
    public List<UserBaseVO> findUsersByIds(String tenantId, List<String> userIds) {

        // The empty list is returned without a query when no ids are given; the lookup is by id
        // only and the tenantId argument takes no part in it.
        List<UserBaseVO> vos = new ArrayList<>();
        if (userIds == null || userIds.size() == 0) {
            return vos;
        }
        // Entities come back in the order the DAO gives them, and ids with no row simply produce
        // no entry.
        List<UserEntity> entities = userDao.findUsersByIds(userIds);
        for (UserEntity entity : entities) {
            UserBaseVO vo = new UserBaseVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }

    /**
     * 根据用户id数组获取用户
     */
    public List<UserVO> getUserListByapk(String[] userIds) {
        // One remote request per id, in the order given; a repeated id yields a repeated entry,
        // and an empty array yields an empty list without any request.
        List<UserVO> list = Lists.newArrayList();
        for (String userId : userIds) {
            // The answer's user field is read as text and passed through org.json before toUserVO
            // parses it with fastjson, so a reply without a user field makes the whole call throw.
            String user = UserCenter.getUserById(userId);
            JSONObject json1 = JSONObject.fromObject(user);
            String array = json1.getString("user");
            // Round trip through org.json only re-serialises the object; the values read later are
            // the same keys of the remote user.
            org.json.JSONObject jsonObject = new org.json.JSONObject(array);
            UserVO userVO = toUserVO(jsonObject.toString());
            list.add(userVO);
        }
        return list;
    }

    @Override
    public UserBaseVO findByLoginName(String userCode) {

        InvocationInfoProxy.getTenantid();
        // The lookup by code is not limited to the caller's tenant; null is answered when no row
        // has the code.
        UserEntity entity = userDao.findByUserCode(userCode);
        if (entity == null) {
            return null;
        }
        UserBaseVO vo = new UserBaseVO();
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    @Override
    public UserBaseVO findSuperUserByTenantId(String tenantId) {
        // The DAO decides what a super user is; a tenant without one gives null rather than an
        // empty object.
        UserEntity entity = userDao.findSuperUserByTenantId(tenantId);
        if (entity == null) {
            return null;
        }
        UserBaseVO vo = new UserBaseVO();
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    /**
     * Searches the caller's tenant for users whose name, code, email or mobile contains word;
     * unlike pageUser, the word is put between the % wildcards without escaping, so % or _ in it
     * act as wildcards.
     */
    public List<UserBaseVO> search(final String word) throws BusinessException {

        // The tenant is taken from the invocation context once, before the specification runs; a
        // missing tenant stops the search with a BusinessException.
        final String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new BusinessException("tenantId is null!");
        }

        Specification<UserEntity> spec = new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {

                Predicate pSearch = null;
                // A null word turns into the text "null" inside the pattern, so such a call
                // matches only values containing those four letters.
                Predicate p1 = cb.like(root.get("userName").as(String.class), "%" + word + "%");
                Predicate p2 = cb.like(root.get("userCode").as(String.class), "%" + word + "%");
                Predicate p3 = cb.like(root.get("userEmail").as(String.class), "%" + word + "%");
                Predicate p4 = cb.like(root.get("userMobile").as(String.class), "%" + word + "%");
                pSearch = cb.or(p1, p2, p3, p4);

                // cb.and around a single predicate is just the tenant equality; the result is the
                // four-way OR narrowed to the tenant.
                Predicate pType = cb.and(cb.equal(root.get("tenantId").as(String.class), tenantId));

                return cb.and(pSearch, pType);
            }
        };

        List<UserEntity> userEntities = userDao.findAll(spec);
        List<UserBaseVO> userBaseVOS = new ArrayList<UserBaseVO>();
        // poListTranslateVoList fills the list passed in and returns it, so the new list created
        // above is the one returned.
        userBaseVOS = poListTranslateVoList(userEntities, userBaseVOS);

        return userBaseVOS;
    }

    /**
     * json转为user
     *
     * @param jsonString
     * @return
     */
    private UserVO toUserVO(String jsonString) {
        // Each field is read by key, an absent key gives null, and typeId, userStates and
        // versionNum go through fastjson's number conversion, so a non-numeric value there throws.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsonString);
        UserVO userVO = new UserVO();
        // userId and companyId are cast rather than converted, so they must be JSON strings or
        // absent; the other text fields are converted by getString.
        userVO.setUserId((String) jsonObject.get("userId"));
        userVO.setCompanyId((String) jsonObject.get("companyId"));
        userVO.setDepartmentId(jsonObject.getString("departmentId"));
        userVO.setRegisterDate(jsonObject.getString("registerDate"));
        userVO.setTenantId(jsonObject.getString("tenantId"));
        userVO.setTypeId(jsonObject.getInteger("typeId"));
        userVO.setUserAvator(jsonObject.getString("userAvator"));
        userVO.setUserCode(jsonObject.getString("userCode"));
        userVO.setUserEmail(jsonObject.getString("userEmail"));
        userVO.setUserMobile(jsonObject.getString("userMobile"));
        userVO.setUserName(jsonObject.getString("userName"));
        userVO.setUserStates(jsonObject.getInteger("userStates"));
        userVO.setSystemId(jsonObject.getString("systemId"));
        userVO.setSourceId(jsonObject.getString("sourceId"));
        userVO.setApps(jsonObject.getString("apps"));
        userVO.setVersionNum(jsonObject.getLong("versionNum"));
        return userVO;
    }

    /**
     * 根据用户id数组获取用户
     */
    public String getUsersByPks(String[] userIds) {
        final int maxL = 50;  // 每批最多查询50个
        // At most fifty ids go to the remote service in one call exactly as given, duplicates
        // included; only longer arrays are de-duplicated and split into batches.
        if (userIds.length <= maxL) {  // 小于50直接调用
            return UserCenter.getUserByPks(userIds);
        }
        // userId去重
        Set<String> userIdSet = new HashSet<String>(Arrays.asList(userIds));
        // The HashSet drops repeats but also the caller's order, so the batches and the merged
        // users follow the set's iteration order.
        userIds = userIdSet.toArray(new String[userIdSet.size()]);
        // 获取第一个50
        List<String> userIdList = Arrays.asList(userIds);
        // The Math.min guards the case where de-duplication left fifty or fewer ids; for example
        // 120 ids holding 10 repeats leave 110, sent as the slices 0–50, 50–100 and 100–110.
        String userRet = UserCenter.getUserByPks(userIdList.subList(0, Math.min(maxL, userIdList.size())).toArray(new String[0]));
        com.alibaba.fastjson.JSONObject ansRet = com.alibaba.fastjson.JSONObject.parseObject(userRet);
        // When the first batch does not report status 1 its answer is returned unchanged and no
        // further batch is requested; a reply without status makes getInteger return null, and
        // unboxing it throws.
        if (ansRet.getInteger("status") == 1) {
            // The loop runs while the batch start is inside the list: with 110 ids, i = 1 starts
            // at 50, i = 2 at 100, and i = 3 would start at 150 and stops the loop.
            for (int i = 1; i * maxL < userIdList.size(); i++) {  // 获取剩下的50
                int beginI = i * maxL;
                // The end of the last batch is clamped to the list size, so with 110 ids the third
                // batch covers 100 to 110.
                int endI = (beginI + maxL) <= userIdList.size() ? (beginI + maxL) : userIdList.size();
                String leftUserRet = UserCenter.getUserByPks(userIdList.subList(beginI, endI)
                        .toArray(new String[endI - beginI]));
                com.alibaba.fastjson.JSONObject leftansRet = com.alibaba.fastjson.JSONObject.parseObject(leftUserRet);
                // Later batches that fail are skipped and their users are missing from the merged
                // list, while the answer still carries the first batch's status 1.
                if (leftansRet.getInteger("status") == 1) {    // 成功则放到ansRet中
                    ansRet.getJSONArray("users").addAll(leftansRet.getJSONArray("users"));
                }
            }
        }
        // The merged answer is the first batch's JSON object with every successful batch's users
        // appended to its users array.
        return ansRet.toJSONString();
    }

    /**
     * 根据用户id获取用户
     */
    public String findById(String userId) {
        System.out.print(userId);
        // The raw JSON text of the remote service is returned without parsing, so callers read its
        // status and user fields themselves.
        return UserCenter.getUserById(userId);
    }

    @Override
    public UserBaseVO findUserById(String userId) {
        // When no row has the id, an empty UserBaseVO with all fields unset is returned instead of
        // null, so callers must check its fields rather than the reference.
        UserEntity po = userDao.findOne(userId);
        UserBaseVO vo = new UserBaseVO();
        if (po != null) {
            BeanUtils.copyProperties(po, vo);
        }
        return vo;
    }

    @Override
    public Page<UserBaseVO> findUsersByTypeId(PageRequest pageRequest, String tenantId, final String param, final String typeId) {

        // An explicit tenantId wins; a null one falls back to the tenant of the invocation
        // context.
        final String TENANT = tenantId == null ? InvocationInfoProxy.getTenantid() : tenantId;

        Specification<UserEntity> spec = new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                Predicate pSearch = null;
                // A null param adds no text filter; an empty one still builds the pattern "%%",
                // which in SQL matches only rows where at least one of the four columns is not
                // null.
                if (param != null) {
                    Predicate p1 = cb.like(root.get("userName").as(String.class), "%" + param + "%");
                    Predicate p2 = cb.like(root.get("userCode").as(String.class), "%" + param + "%");
                    Predicate p3 = cb.like(root.get("userEmail").as(String.class), "%" + param + "%");
                    Predicate p4 = cb.like(root.get("userMobile").as(String.class), "%" + param + "%");
                    pSearch = cb.or(p1, p2, p3, p4);
                }
                // typeId is compared as text through .as(String.class), so the caller passes the
                // type as a string such as "1".
                Predicate pType = cb.and(cb.equal(root.get("tenantId").as(String.class), TENANT),
                        cb.equal(root.get("typeId").as(String.class), typeId));

                // Without a text filter the tenant and type condition alone decides which users
                // are paged.
                return pSearch == null ? pType : cb.and(pSearch, pType);
            }
        };
        // Paging and sorting come wholly from pageRequest; the total of the entity page is carried
        // over so the returned page reports the same count.
        Page<UserEntity> page = userDao.findAll(spec, pageRequest);
        List<UserBaseVO> list = new ArrayList<UserBaseVO>();
        for (UserEntity po : page) {
            UserBaseVO vo = new UserBaseVO();
            BeanUtils.copyProperties(po, vo);
            list.add(vo);
        }
        Page<UserBaseVO> pageResult = new PageImpl(list, pageRequest, page.getTotalElements());
        return pageResult;
    }

    @Override
    public String getUserByDeptId(String tenantId, String deptId) {
        // User ids of the department's main-job staff and of its part-time staff are joined; a
        // user in both lists appears twice in the remote request.
        List<String> userIds = staffService.getUserIdsByDeptIds(new String[]{deptId});
        List<String> userIds2 = staffService.getUserIdsPartjobByDeptIds(new String[]{deptId});
        // addAll changes the list the staff service returned, so that service must hand back a
        // modifiable list.
        userIds.addAll(userIds2);
        // The remote lookup is narrowed to tenantId and its JSON answer is returned as text
        // unparsed.
        String usersStr = UserCenter.getUserByPks(tenantId, userIds.toArray(new String[userIds.size()]));
        return usersStr;
    }


    /**
     * Reads every remote user of the tenant page by page, sorted by orderCondition, and answers
     * JSON text with code, msg and, on success, data holding all users.
     */
    public String getUserNoStaffList(String tenantId, String orderCondition) {
        com.alibaba.fastjson.JSONObject ret = new com.alibaba.fastjson.JSONObject();
        // Pages of 200 users; pn starts at 1 and the post-increment in the first request leaves it
        // at 2 for the loop.
        int ps = 200;
        int pn = 1;
        try {
            String firstQueryStr = UserCenter.getUserList(tenantId, String.valueOf(ps), String.valueOf(pn++),
                    orderCondition);
            com.alibaba.fastjson.JSONObject firstQueryJson = com.alibaba.fastjson.JSONObject.parseObject(firstQueryStr);
            if (firstQueryJson.getInteger("status") == 1) {
                com.alibaba.fastjson.JSONArray data = new com.alibaba.fastjson.JSONArray();
                com.alibaba.fastjson.JSONArray users = firstQueryJson.getJSONArray("users");
                // Only the first page object in users is read; its content array seeds the
                // collected data.
                data.addAll(users.getJSONObject(0).getJSONArray("content"));     // 第一次先存起来
                // The total from the first answer bounds the loop: 450 users give 3 pages, so
                // pages 2 and 3 are requested after the first.
                int totalPage = users.getJSONObject(0).getInteger("totalPages");
                // A first answer with totalPages 1 skips the loop and the data holds only the
                // first page.
                for (; pn <= totalPage; pn++) {
                    // begin second query
                    String nextQueryStr = UserCenter.getUserList(tenantId, String.valueOf(ps), String.valueOf(pn),
                            orderCondition);
                    com.alibaba.fastjson.JSONObject nextQueryJson = com.alibaba.fastjson.JSONObject.parseObject(nextQueryStr);
                    if (nextQueryJson.getInteger("status") == 1) {
                        users = nextQueryJson.getJSONArray("users");
                        data.addAll(users.getJSONObject(0).getJSONArray("content"));
                    } else {
                        // Any later page without status 1 discards what was collected and returns
                        // failure without data, so the caller never gets a partial list.
                        ret.put("msg", "获取用户列表不完全");
                        ret.put("code", ReturnCode.FAILURE.getValue());
                        return ret.toJSONString();
                    }
                }
                ret.put("data", data);
                ret.put("msg", "获取用户列表成功");
                ret.put("code", ReturnCode.SUCCESS.getValue());
            } else {
                ret.put("msg", "获取用户列表失败");
                ret.put("code", ReturnCode.FAILURE.getValue());
            }
        } catch (Exception e) {
            // Any exception, parsing included, gives the same failure code and message with no
            // data.
            ret.put("msg", "获取用户列表异常");
            ret.put("code", ReturnCode.FAILURE.getValue());
        }
        return ret.toJSONString();
    }


    /**
     * 添加外部用户
     *
     * @param ovo
     * @return
     */
    @Override
    public com.alibaba.fastjson.JSONObject addOuterUser(UserVO ovo) {
        // Creates the user in the remote user center, then records its outer source id and type in
        // the extension table, and answers code, msg and data as a fastjson object.
        com.alibaba.fastjson.JSONObject ans = new com.alibaba.fastjson.JSONObject();
        Map<String, String> user = new HashMap<>();

        log.error("添加生成用户tenantId：[{}]",InvocationInfoProxy.getTenantid());
        log.error("添加生成用户cuser：[{}]",SYSTEM_ID);
        log.error("添加生成用户userCode：[{}]",CUSER);
        log.error("添加生成用户userName：[{}]",ovo==null?null:ovo.getUserCode());
        log.error("添加生成用户userMobile：[{}]",ovo==null?null:ovo.getUserMobile());

        // The tenant comes from the invocation context and the system id and cuser from
        // configuration; the caller supplies code, name and mobile.
        user.put("tenantId", InvocationInfoProxy.getTenantid());
        user.put("systemId", SYSTEM_ID);
        user.put("cuser", CUSER);
        user.put("userCode", ovo.getUserCode());
        user.put("userName", ovo.getUserName());
        user.put("userMobile", ovo.getUserMobile());

        log.error("添加生成用户MAP：[{}]",user);

        // Email, company and department are sent only when set, so null values never reach the
        // remote add request.
        if (ovo.getUserEmail() != null) {
            user.put("userEmail", ovo.getUserEmail());
        }
        if (ovo.getCompanyId() != null) {
            user.put("companyId", ovo.getCompanyId());
        }
        if (ovo.getDepartmentId() != null) {
            user.put("departmentId", ovo.getDepartmentId());
        }
        try {
            // Anything thrown from here on, including a failing extension save, is turned into a
            // failure answer by the catch below.
            String addUserResult = UserCenter.addUser(user);
            // 转化为对象
            com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(addUserResult);
            // A status other than 1 carries the remote msg as the exception message, which the
            // catch shows to the caller only when it passes the ReturnCode.REGEX_CHINESE check.
            if (result.getInteger("status") != 1) {
                throw new Exception(result.getString("msg"));
            }
            // 将用户ID、srcId、userType加入到扩展表
            UserExtVO uvo = new UserExtVO();
            // Same-named properties of the caller's user are copied into the extension record
            // before the ids are set below.
            BeanUtils.copyProperties(ovo, uvo);
            // The caller's userId is kept as the source id, because the stored userId is the one
            // the remote service has just assigned.
            uvo.setSrcId(ovo.getUserId());
            uvo.setIdNumber(ovo.getIdnumber());
            // sdr and flag arrive as strings and are parsed to integers; a non-numeric value
            // throws NumberFormatException, answered as failure although the remote user already
            // exists by then.
            if(ovo.getSdr()!=null){
                uvo.setDr(Integer.parseInt(ovo.getSdr()));
            }
            if(ovo.getFlag()!=null){
                uvo.setFlag(Integer.parseInt(ovo.getFlag()));
            }
            // The extension row is keyed by the new remote userId so findUserByCode can find it
            // later through getOneUserExtByUserId.
            uvo.setUserId(result.getJSONObject("user").getString("userId"));
            userExtService.addUserExt(uvo);
            com.alibaba.fastjson.JSONObject userCombine = result.getJSONObject("user");
            // The user type is put under both uesrType and userType, so readers of either key get
            // the same value.
            userCombine.put("uesrType", uvo.getUserType());
            userCombine.put("userType", uvo.getUserType());
            userCombine.put("srcId", uvo.getSrcId());
            ans.put("code", ReturnCode.SUCCESS.getValue());
            ans.put("data", userCombine);
            ans.put("msg", "用户保存成功");
            return ans;
        } catch (Exception e) {
            // The failure answer carries the caller's userCode in data so a batch caller can tell
            // which user was not added.
            e.printStackTrace();   // 打印堆栈信息
            ans.put("code", ReturnCode.FAILURE.getValue());
            com.alibaba.fastjson.JSONObject failUserCode = new com.alibaba.fastjson.JSONObject();
            failUserCode.put("userCode", ovo.getUserCode());
            ans.put("data", failUserCode);
            // A null message, or one not matching ReturnCode.REGEX_CHINESE, is replaced by the
            // generic 内部异常 text.
            ans.put("msg", (e.getMessage()==null || !e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()))
                    ? "内部异常" : e.getMessage());
            return ans;
        }
    }

    /**
     * 根据用户名查找用户
     *
     * @return
     */
    @Override
    public com.alibaba.fastjson.JSONObject findUserByCode(String userCode) {
        com.alibaba.fastjson.JSONObject ans = new com.alibaba.fastjson.JSONObject();
        try {
            // Searches the remote service by code within the caller's tenant; the "1", "1" and
            // null arguments are passed exactly as the SDK receives them.
            String returnStr = UserCenter.searchUserByUserCode(
                    userCode, InvocationInfoProxy.getTenantid(), "1", "1", null);
            com.alibaba.fastjson.JSONObject user = com.alibaba.fastjson.JSONObject.parseObject(returnStr);
            // A reply without status makes the unboxing throw, which the outer catch turns into a
            // failure answer.
            if (user.getInteger("status") == 1) {
                com.alibaba.fastjson.JSONArray userArray = null;
                try{
                    // Any problem reaching users[0].content is rethrown with a Chinese message so
                    // the outer catch passes that message on unchanged.
                    userArray = user.getJSONArray("users").getJSONObject(0).getJSONArray("content");
                }catch (Exception e){
                    throw new Exception("获取用户信息异常");
                }
                // An empty content array is reported as an unknown user with the failure code.
                if (userArray.size() == 0) {
                    ans.put("msg", "用户不存在");
                    ans.put("code", ReturnCode.FAILURE.getValue());
                } else {
                    ans.put("msg", "获取成功");
                    ans.put("code", ReturnCode.SUCCESS.getValue());
                    // When several users match, only the first is answered.
                    com.alibaba.fastjson.JSONObject user0 = userArray.getJSONObject(0);
                    //增加外部用户类型和srcid
                    UserExtVO userExtVO = userExtService.getOneUserExtByUserId(user0.getString("userId"));
                    // Users with an extension row get outerSrcId and outerUserType added to the
                    // remote data; users without one are answered as the remote service gave them.
                    if(userExtVO!=null){
                        user0.put("outerSrcId",userExtVO.getSrcId());
                        user0.put("outerUserType",userExtVO.getUserType());
                    }
                    ans.put("data", user0);
                }
            } else {
                // A failing remote status passes the remote msg through unchanged, without the
                // Chinese-text check used in the catch.
                ans.put("msg", user.getString("msg"));
                ans.put("code", ReturnCode.FAILURE.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();   // 打印堆栈信息
            ans.put("msg", (e.getMessage()==null || !e.getMessage().matches(".*[\u4e00-\u9fa5]+.*"))
                    ? "内部异常" : e.getMessage());
            ans.put("code", ReturnCode.FAILURE.getValue());
        }
        return ans;
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public UserBaseVO saveUser(UserBaseVO user) throws BusinessException {
        // Copies the view object into a new entity, so a blank userId inserts and an existing one
        // overwrites that row with every copied property, nulls included.
        UserEntity entity = new UserEntity();
        BeanUtils.copyProperties(user, entity);
        try {
            // The entity returned by save is used from here on because it can differ from the one
            // passed in, for example in generated values.
            entity = userDao.save(entity);
        } catch (Exception e) {
            // Only the message of the persistence exception is kept in the BusinessException, and
            // the rollbackFor setting undoes the transaction.
            throw new BusinessException(e.getMessage());
        }
        // The saved values are written back into the caller's own object, which is also returned.
        BeanUtils.copyProperties(entity, user);
        return user;
    }

    @Override
    public Page<UserBaseVO> pageUser(PageRequest pageRequest, final String param) {
        // A blank param becomes null; otherwise each underscore gets a backslash so it is matched
        // literally: "a_b" turns into the pattern "%a\_b%", which depends on the database treating
        // backslash as the LIKE escape, since no escape is passed to cb.like.
        final String paramFinal = org.apache.commons.lang.StringUtils.isNotBlank(param) ? param.replace("_", "\\_") : null;

        Specification<UserEntity> spec = new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // The tenant is read when the predicate is built, inside findAll, so the same
                // invocation context must still be active then.
                Predicate p5 = cb.equal(root.get("tenantId").as(String.class), InvocationInfoProxy.getTenantid());
                // With no search text the page holds every user of the tenant.
                if (org.apache.commons.lang.StringUtils.isBlank(paramFinal)) {
                    return p5;
                } else {
                    Predicate p1 = cb.like(root.get("userName").as(String.class), "%" + paramFinal + "%");
                    Predicate p2 = cb.like(root.get("userCode").as(String.class), "%" + paramFinal + "%");
                    Predicate p3 = cb.like(root.get("userEmail").as(String.class), "%" + paramFinal + "%");
                    Predicate p4 = cb.like(root.get("userMobile").as(String.class), "%" + paramFinal + "%");
                    return cb.and(cb.or(p1, p2, p3, p4), p5);
                }
            }
        };
        // Unlike page(), this iterates the page itself; the result is the same list of copies with
        // the entity page's total.
        Page<UserEntity> page = userDao.findAll(spec, pageRequest);
        List<UserBaseVO> list = new ArrayList<UserBaseVO>();
        for (UserEntity po : page) {
            UserBaseVO vo = new UserBaseVO();
            BeanUtils.copyProperties(po, vo);
            list.add(vo);
        }
        Page<UserBaseVO> pageResult = new PageImpl(list, pageRequest, page.getTotalElements());
        return pageResult;
    }


    @Override
    public Page<UserBaseVO> pageTenancyUser(PageRequest pageRequest, final String param) {
        // Same escaping and tenant rule as pageUser.
        final String paramFinal = org.apache.commons.lang.StringUtils.isNotBlank(param) ? param.replace("_", "\\_") : null;

        Specification<UserEntity> spec = new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                Predicate p5 = cb.equal(root.get("tenantId").as(String.class), InvocationInfoProxy.getTenantid());
                // The calling user is left out of the page, read from the same invocation context
                // as the tenant.
                Predicate p6 = cb.notEqual(root.get("userId").as(String.class), InvocationInfoProxy.getUserid());
                if (org.apache.commons.lang.StringUtils.isBlank(paramFinal)) {
                    return cb.and(p5, p6);
                } else {
                    Predicate p1 = cb.like(root.get("userName").as(String.class), "%" + paramFinal + "%");
                    Predicate p2 = cb.like(root.get("userCode").as(String.class), "%" + paramFinal + "%");
                    Predicate p3 = cb.like(root.get("userEmail").as(String.class), "%" + paramFinal + "%");
                    Predicate p4 = cb.like(root.get("userMobile").as(String.class), "%" + paramFinal + "%");
                    return cb.and(cb.or(p1, p2, p3, p4), p5, p6);
                }
            }
        };
        Page<UserEntity> page = userDao.findAll(spec, pageRequest);
        List<UserBaseVO> list = new ArrayList<UserBaseVO>();
        for (UserEntity po : page) {
            UserBaseVO vo = new UserBaseVO();
            BeanUtils.copyProperties(po, vo);
            list.add(vo);
        }
        Page<UserBaseVO> pageResult = new PageImpl(list, pageRequest, page.getTotalElements());
        return pageResult;
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public boolean deleteUser(String id) throws BusinessException {

        // Removes the user row first, then its permission rows, all in one transaction that rolls
        // back if either step throws.
        try {
            // Deleting by id goes through the DAO's own delete, so a missing id ends in the catch
            // as a 删除失败 message.
            userDao.delete(id);
            final String userId = id;
            Specification<UserPermissionEntity> spec = new Specification<UserPermissionEntity>() {
                @Override
                public Predicate toPredicate(Root<UserPermissionEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                    Predicate p1 = cb.equal(root.get("userId").as(String.class), userId);
                    return p1;
                }
            };
            // The permission rows are only looked up to decide whether deleteByUserId needs to be
            // called at all.
            List<UserPermissionEntity> list = userPermissionDao.findAll(spec);
            if (list != null && list.size() > 0) {
                userPermissionService.deleteByUserId(id);
            }
            return true;
        } catch (Exception e) {
            // Every exception becomes a BusinessException whose message starts with 删除失败： and
            // keeps the original message.
            throw new BusinessException("删除失败：" + e.getMessage());
        }
    }

    @Override
    public List<UserBaseVO> findByCode(String userCode) {

        // false: the code is matched in every tenant, so saveUserVerify's uniqueness check sees
        // codes used in other tenants too.
        return findByAttribute("userCode", userCode, false);
    }

    @Override
    public List<UserBaseVO> findByCodeInTenant(String userCode) {

        // true: the match is narrowed to the caller's tenant, read when the query runs.
        return findByAttribute("userCode", userCode, true);
    }

    @Override
    public List<UserBaseVO> findByEmail(String userEmail) {
        // Email and mobile lookups are also across all tenants, which is how saveUserVerify and
        // saveUserByMobile reject values used elsewhere.
        return findByAttribute("userEmail", userEmail, false);
    }

    @Override
    public List<UserBaseVO> findByMobile(String userMobile) {
        return findByAttribute("userMobile", userMobile, false);
    }

    /**
     * Exact equality on one entity property, with no check of dr, so deleted-flag rows match too;
     * attribute must name an entity property, not a column, or the query fails.
     */
    private List<UserBaseVO> findByAttribute(String attribute, final String param, final boolean isTenant) {
        final String finalParam = param;
        final String finalAttribute = attribute;
        List<UserBaseVO> voList = new ArrayList<UserBaseVO>();
        Specification<UserEntity> spec = new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // The tenant is read from the invocation context only when the tenant flag is set;
                // otherwise the property alone decides.
                if (isTenant) {
                    return cb.and(
                            cb.equal(root.get(finalAttribute).as(String.class), finalParam),
                            cb.equal(root.get("tenantId").as(String.class), InvocationInfoProxy.getTenantid())
                    );
                }
                // A null param yields an equality with null, which in SQL matches no row, so the
                // result is empty.
                return cb.equal(root.get(finalAttribute).as(String.class), finalParam);
            }
        };
        // The entities are copied into the list created above and that same list is returned.
        List<UserEntity> poList = userDao.findAll(spec);
        return poListTranslateVoList(poList, voList);
    }


    /**
     * Appends a copy of each entity to voList and returns that same list; a null poList leaves it
     * unchanged.
     */
    private List<UserBaseVO> poListTranslateVoList(List<UserEntity> poList, List<UserBaseVO> voList) {
        if (null != poList) {
            for (UserEntity po : poList) {
                UserBaseVO vo = new UserBaseVO();
                BeanUtils.copyProperties(po, vo);
                voList.add(vo);
            }
        }
        return voList;
    }


    /**
     * 根据user表主键批量查找用户
     *
     * @param userIds
     * @param tenantId
     * @return
     */
    private String getUsersByIds(String tenantId, List<String> userIds) {
        // Builds an answer shaped like the remote user service's (status, msg, users) from the
        // local table, so callers can parse both the same way.
        com.alibaba.fastjson.JSONObject userRet = new com.alibaba.fastjson.JSONObject();
        try {
            // An empty or null id list is answered with status 0, the Chinese message and an empty
            // users array.
            if (userIds == null || userIds.size() == 0) {
                throw new Exception("用户标识列表为空");
            }
            List<UserEntity> entities = userDao.findUsersByIds(userIds);
            List<Object> vos = new ArrayList<>();
            if (entities != null && entities.size() > 0) {
                for (UserEntity entity : entities) {
                    UserBaseVO vo = new UserBaseVO();
                    BeanUtils.copyProperties(entity, vo);
                    vos.add(vo);
                }
            }
            // The view objects are placed in a fastjson array and serialised through their getters
            // by toJSONString.
            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray(vos);
            // Status 1 is given even when no id matched, with an empty users array.
            userRet.put("status", 1);
            userRet.put("msg", "获取用户成功");
            userRet.put("users", array);
        } catch (Exception e) {
            e.printStackTrace();   // 打印堆栈信息
            userRet.put("status", 0);
            // Only messages matching ReturnCode.REGEX_CHINESE are shown, with an empty array;
            // other exceptions give 内部错误 and a null users value.
            if(e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())){
                userRet.put("msg", e.getMessage());
                userRet.put("users", new com.alibaba.fastjson.JSONArray());
            }else{  // 非ICOP方抛出异常就统一返回内部错误
                userRet.put("msg", "内部错误");
                userRet.put("users", null);
            }
        }
        return userRet.toJSONString();
    }

    @Override
    public String getUserByPositionId(String tenantId, String[] positionIds) {
        // A null tenantId falls back to the context's tenant.
        tenantId = (tenantId == null) ? InvocationInfoProxy.getTenantid() : tenantId;
        // The staff service maps the positions to the user ids of their staff; getUsersByIds then
        // looks those ids up.
        List<String> userIds = staffService.getUserIdsByPositionIds(positionIds);
        return getUsersByIds(tenantId, userIds);
    }

    @Override
    public String getUserByRoleId(String tenantId, List<String> roleIds) {
        tenantId = (tenantId == null) ? InvocationInfoProxy.getTenantid() : tenantId;
        // 先要找到角色对应的用户ID列表
        List<UserRelationRoleVO> urVos = userRelationRoleService.findURsByRoleIds(roleIds);
        // 根据用户ids查询对应的用户
        List<String> userIds = new ArrayList<String>();
        // A null answer from the role service leaves the id list empty, which getUsersByIds
        // reports as status 0.
        if (urVos != null) {
            for (UserRelationRoleVO vo : urVos) {
                userIds.add(vo.getUserId());
            }
        }
        // Users holding several of the roles appear more than once in the id list sent to
        // getUsersByIds.
        String usersStr = getUsersByIds(tenantId, userIds);
        return usersStr;
    }

    @Override
    public String getUserByPositionDictionaryId(String tenantId, List<String> positionDirectoryIds) {
        tenantId = (tenantId == null) ? InvocationInfoProxy.getTenantid() : tenantId;
        // Position dictionary ids are first turned into positions, and their ids into the array
        // passed on.
        List<PositionVO> positionVos = positionService.getPositionsByPositionDictionaryIds(positionDirectoryIds);
        List<String> positionIds = new ArrayList<String>();
        for (PositionVO vo : positionVos) {
            positionIds.add(vo.getId());
        }
        // An empty position list still goes on, as an empty array, to the staff lookup of
        // getUserByPositionId.
        String usersStr = getUserByPositionId(tenantId, positionIds.toArray(new String[positionIds.size()]));
        return usersStr;
    }

    @Override
    public List<UserVO> findNoStaffUser(String tenantId, int pageNo, int pageSize, List<String> userIds,
                                        String searchText, String orderBy) {
        // The four branches below cover every combination of ids given or not and text given or
        // not, so one DAO overload always replaces this empty list.
        List<UserEntity> us = new ArrayList<>();
        // Example: ids [u1] with text "li" take this first overload; ids [] with text "li" take
        // the third.
        if (userIds != null && userIds.size() > 0 && StringUtils.isNotBlank(searchText)) {
            // 不含部分任职且匹配用户名和用户ID
            us = userDao.findNoStaffUser(tenantId, pageNo, pageSize, userIds, searchText, orderBy);
        } else if (userIds != null && userIds.size() > 0 && StringUtils.isBlank(searchText)) {
            // 不含部分任职且不匹配用户名和用户ID
            us = userDao.findNoStaffUser(tenantId, pageNo, pageSize, userIds, orderBy);
        } else if ((userIds == null || userIds.size() == 0) && StringUtils.isNotBlank(searchText)) {
            // No id list but a search text: the overload without ids is used.
            us = userDao.findNoStaffUser(tenantId, pageNo, pageSize, searchText, orderBy);
        } else if ((userIds == null || userIds.size() == 0) && StringUtils.isBlank(searchText)) {
            // Neither ids nor text: only tenant, paging and order reach the DAO.
            us = userDao.findNoStaffUser(tenantId, pageNo, pageSize, orderBy);
        }
        List<UserVO> vo = new ArrayList<UserVO>();
        // The DAO entities are copied into full UserVO objects rather than UserBaseVO.
        for (UserEntity u : us) {
            UserVO v = new UserVO();
            BeanUtils.copyProperties(u, v);
            vo.add(v);
        }
        return vo;
    }

    public List<UserVO> findNoStaffUserIncludeExt(String tenantId,
                                                  List<String> userIds, String searchText, String orderBy) {
        // Unlike findNoStaffUser, a text of only spaces counts as a search text here, since only
        // null and "" pick the overload without text.
        List<UserEntity> us = null;
        // The DAO must answer a non-null list, as the loop below iterates it directly.
        if (searchText == null || searchText.equals("")) {
            us = userDao.findNoStaffUserInclude(tenantId, userIds, orderBy);
        } else {
            us = userDao.findNoStaffUserIncludeExt(tenantId, userIds, orderBy, searchText);
        }
        List<UserVO> vo = new ArrayList<UserVO>();
        for (UserEntity u : us) {
            UserVO v = new UserVO();
            BeanUtils.copyProperties(u, v);
            vo.add(v);
        }
        return vo;
    }

    @Override
    public int findNoStaffUserCount(String tenantId, List<String> userIds, String searchText) {
        // The branch choice mirrors findNoStaffUser, so a count and a page asked for with the same
        // arguments describe the same users.
        int count = 0;
        if (userIds != null && userIds.size() > 0 && StringUtils.isNotBlank(searchText)) {
            // 不含部分任职且匹配userId && userName
            count = userDao.findNoStaffUserCount(tenantId, userIds, searchText);
        } else if (userIds != null && userIds.size() > 0 && StringUtils.isBlank(searchText)) {
            // 不含部分任职且不匹配userId && userName
            count = userDao.findNoStaffUserCount(tenantId, userIds);
        } else if ((userIds == null || userIds.size() == 0) && StringUtils.isNotBlank(searchText)) {
            // 匹配userId && userName
            count = userDao.findNoStaffUserCount(tenantId, searchText);
        } else if ((userIds == null || userIds.size() == 0) && StringUtils.isBlank(searchText)) {
            // Neither ids nor text: the count of the whole tenant, as the DAO defines it.
            count = userDao.findNoStaffUserCount(tenantId);
        }
        return count;
    }

    /**
     * 用户信息同步
     */
    @Override
    public String updateBatch(List<UserBaseVO> userVOExist) {
        // Nothing to sync is reported as success.
        String ans = "user表同步成功";
        if (userVOExist == null || userVOExist.size() == 0) {
            return ans;
        }
        StringBuilder error = new StringBuilder();
        error.append("同步错误，code=>");
        boolean isError = false;
        for (UserBaseVO vo : userVOExist) {
            try {
                // Each user is turned into a net.sf.json object through its getters, then into a
                // string map for the remote update.
                JSONObject obj = JSONObject.fromObject(vo);
                Map<String, String> map = new HashMap<>();
                for (Object key : obj.keySet()) {
                    // Only string-valued properties are sent, so null values and non-string ones
                    // such as numeric type or state never reach the remote update.
                    if (key instanceof String && obj.get(key) != null && obj.get(key) instanceof String) {
                        map.put((String) key, (String) obj.get(key));
                    }
                }
                // Each user is updated separately within the caller's tenant; one failing user
                // does not stop the others.
                String retStr = UserCenter.updateUser(InvocationInfoProxy.getTenantid(), map);
                JSONObject result = JSONObject.fromObject(retStr);
                // Only status 0 counts as failure; a missing status makes getInt throw, which the
                // catch also counts as failure.
                if (result.getInt("status") == 0) {
                    throw new Exception("同步失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                isError = true;
                // Failed codes are appended with a trailing comma: failures of codes a and c give
                // "同步错误，code=>a,c,".
                error.append(vo.getUserCode()).append(",");
            }
        }
        // When any user failed, the error text replaces the success message.
        if (isError) {
            return error.toString();
        }
        return ans;
    }

    public List<String> findByCompanyId(List<String> companyIds) {  // 返回人物的userId
        // The answered ids are unique and limited to users that exist in the local table.
        List<String> userIds = new ArrayList<String>();
        // 先查询主要任职人员和部分任职的人员
        List<String> userId1s = staffService.queryStaffByCompanyIds(companyIds);
        // Part-time ids are removed from the main-job list, then added back once, so ids in both
        // lists appear once.
        List<String> userId2s = staffService.queryStaffPartjobByCompanyIds(companyIds);
        // removeAll and addAll change the list returned by queryStaffByCompanyIds, which must
        // therefore be modifiable.
        userId1s.removeAll(userId2s);
        userId1s.addAll(userId2s);  // 加在一起
        if (userId1s.size() > 0) {
            // The table lookup drops staff ids that have no user row.
            List<UserEntity> e = userDao.findUsersByIds(userId1s);
            if (e != null) {
                for (UserEntity po : e) {
                    String id = po.getUserId();
                    BeanUtils.copyProperties(po, id);
                    // contains on a list is linear, so for n users this check costs about n²/2
                    // comparisons.
                    if (!userIds.contains(id)) {
                        userIds.add(id);
                    }
                }
            }
        }
        return userIds;
    }

    @Override
    public int getCountTenantUser(String tenantId, String userName) {
        // The where clause drops rows whose user_id is the text 'null', and rows where it is SQL
        // NULL as well, since != with NULL is never true.
        StringBuffer sql = new StringBuffer("select count(*) from pub_tenant_user where user_id!='null'");
        List<Object> args = new ArrayList<Object>();
        // Empty or null tenant and name add no condition, so the count can cover every tenant.
        if (tenantId != null && !"".equals(tenantId)) {
            sql.append(" and tenant_id=?");
            args.add(tenantId);
        }
        if (userName != null && !"".equals(userName)) {
            // The name text is bound as a parameter inside % wildcards and matched against both
            // name and code.
            sql.append(" and (user_name LIKE ? or user_code LIKE ?)");
            args.add("%" + userName + "%");
            args.add("%" + userName + "%");
        }
        // count(*) is read back as an Integer through the bound arguments in the order they were
        // appended.
        return jdbcTemplate.queryForObject(sql.toString(), args.toArray(), Integer.class);
    }

    @Override
    public List<UserBaseVO> pageTenantUser(int pageNumber, int pageSize, String tenantId, String userName) {
        /* 开始位置 */
        int pn = (pageNumber - 1) * pageSize;
        /* 每页显示条数 */
        int dn = pageSize;
        // Same filters as getCountTenantUser, so the count and this page describe the same rows;
        // the offset is (pageNumber − 1) × pageSize, e.g. page 3 of 20 starts at row 40.
        StringBuffer sql = new StringBuffer("select * from pub_tenant_user where user_id!='null'");
        List<Object> args = new ArrayList<Object>();
        if (tenantId != null && !"".equals(tenantId)) {
            sql.append(" and tenant_id=?");
            args.add(tenantId);
        }
        if (userName != null && !"".equals(userName)) {
            sql.append(" and (user_name LIKE ? or user_code LIKE ?)");
            args.add("%" + userName + "%");
            args.add("%" + userName + "%");
        }
        // The MySQL-style limit offset,count is appended as text after the bound conditions; no
        // order by is given, so row order is up to the database.
        sql.append(" limit " + pn + "," + dn);
        // BeanPropertyRowMapper fills UserBaseVO by matching column names such as user_name to
        // properties such as userName.
        return jdbcTemplate.query(sql.toString(), args.toArray(), BeanPropertyRowMapper.newInstance(UserBaseVO.class));
    }

    public List<UserBaseVO> findAllUserByUserName(String userName) {
        // Here SQL NULL ids are excluded with is not null, and the tenant always comes from the
        // invocation context.
        StringBuffer sql = new StringBuffer("select * from pub_tenant_user where tenant_id=? and user_id is not null");
        List<Object> args = new ArrayList<Object>();
        // The tenant is bound first because its placeholder comes first in the SQL.
        args.add(InvocationInfoProxy.getTenantid());
        if (userName != null && !"".equals(userName)) {
            sql.append(" and user_name LIKE ?");
            args.add("%" + userName + "%");
        }
        return jdbcTemplate.query(sql.toString(), args.toArray(), BeanPropertyRowMapper.newInstance(UserBaseVO.class));
    }

    public UserBaseVO findUserBySupplierId(String id) {
        // An empty or null tenant stops the lookup with a RuntimeException before the DAO is
        // called.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为null");
        }
        // The supplier lookup is narrowed to the caller's tenant; no match answers null.
        UserEntity ue = userDao.findBySupplierId(id, tenantId);
        if (ue == null) {
            return null;
        }
        UserBaseVO vo = new UserBaseVO();
        BeanUtils.copyProperties(ue, vo);
        return vo;

    }

    @Transactional
    public void updateUserSupplierId(String userId, String supplierId) {
        // Only a null tenant is rejected here; an empty one still reaches the update.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // The DAO update runs in this method's transaction, keyed by user, supplier and tenant.
        userDao.updateUserSupplierId(userId, supplierId, tenantId);
    }

    @Override
    public Map<String, UserBaseVO> getAllUserMapByUid(List<String> uids) {
        // An empty list skips the query; uids must not be null, as isEmpty is called on it.
        List<UserEntity> ulist = uids.isEmpty() ? new ArrayList<UserEntity>() : userDao.findUsersByIds(uids);
        Map<String, UserBaseVO> resp = new HashMap<String, UserBaseVO>();
        for (UserEntity ue : ulist) {
            UserBaseVO uv = new UserBaseVO();
            BeanUtils.copyProperties(ue, uv);
            // Keyed by userId, so a later entity with the same id replaces an earlier one.
            resp.put(uv.getUserId(), uv);
        }
        return resp;
    }

    @Override
    public List<UserBaseVO> findAllByCode(String userCode) {
        // The code becomes a regular expression allowing trailing digits only: "zhang" matches
        // zhang, zhang1 and zhang12 but not zhang_a; characters such as "." in the code act as
        // regex syntax.
        List<UserEntity> ulist = userDao.findAllByCode("^" + userCode + "[0-9]*$");
        List<UserBaseVO> resp = new ArrayList<UserBaseVO>();
        for (UserEntity ue : ulist) {
            UserBaseVO uv = new UserBaseVO();
            BeanUtils.copyProperties(ue, uv);
            resp.add(uv);
        }
        return resp;
    }

    public int getCountByByUserIdsAll(List<String> userIds, String searchText) {
        // A blank text is sent to the DAO as "" so it never receives null.
        if (StringUtils.isBlank(searchText)) {
            searchText = "";
        }
        return userDao.getCountByByUserIdsAll(userIds, searchText);
    }

    public List<UserBaseVO> searchStaffsByUserIdsAll(List<String> userIds, String searchText, int startNum, int pageSize) {
        List<UserBaseVO> resp = new ArrayList<UserBaseVO>();
        // searchText is passed as given, null included, unlike the count method beside it.
        List<UserEntity> userList = userDao.searchStaffsByUserIdsAll(userIds, searchText, startNum, pageSize);
        if (CollectionUtils.isNotEmpty(userList)) {
            for (UserEntity e : userList) {
                UserBaseVO vo = new UserBaseVO();
                BeanUtils.copyProperties(e, vo);
                resp.add(vo);
            }
        }
        return resp;
    }

    public List<UserBaseVO> searchUsersByPartOrgIds(List<String> partOrgIds, String searchText) {
        List<UserBaseVO> resp = new ArrayList<UserBaseVO>();
        // A blank text becomes "" before reaching the DAO.
        if(StringUtils.isBlank(searchText)) {
            searchText = "";
        }
        List<UserEntity> userList = userDao.searchUsersByPartOrgIds(partOrgIds, searchText);
        if (CollectionUtils.isNotEmpty(userList)) {
            for (UserEntity e : userList) {
                UserBaseVO v = new UserBaseVO();
                BeanUtils.copyProperties(e, v);
                resp.add(v);
            }
        }
        return resp;
    }

    @Override
    public Page<UserBaseVO> pageCompanyUser(PageRequest pageRequest, final String companyId, final String searchText) {

        Specification<UserEntity> spec = new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Tenant and company are both required; the company id is compared as given.
                Predicate p5 = cb.equal(root.get("tenantId").as(String.class), InvocationInfoProxy.getTenantid());
                Predicate p6 = cb.equal(root.get("companyId").as(String.class), companyId);
                // Without text the page holds every user of that company in the tenant.
                if (org.apache.commons.lang.StringUtils.isBlank(searchText)) {
                    return cb.and(p5, p6);
                } else {
                    // Only name and code are searched here, not email or mobile, and the text is
                    // not escaped.
                    Predicate p1 = cb.like(root.get("userName").as(String.class), "%" + searchText + "%");
                    Predicate p2 = cb.like(root.get("userCode").as(String.class), "%" + searchText + "%");
                    return cb.and(cb.or(p1, p2), p5, p6);
                }
            }
        };
        Page<UserEntity> page = userDao.findAll(spec, pageRequest);
        List<UserBaseVO> list = new ArrayList<UserBaseVO>();
        for (UserEntity po: page) {
            UserBaseVO vo = new UserBaseVO();
            BeanUtils.copyProperties(po, vo);
            list.add(vo);
        }
        Page<UserBaseVO> pageResult = new PageImpl(list, pageRequest, page.getTotalElements());
        return pageResult;
    }

    @Override
    public List<UserBaseVO> searchUsersByPartOrgIds(List<String> partOrgIds, String searchText, int startIndex, int pageSize) {
        List<UserBaseVO> resp = new ArrayList<UserBaseVO>();
        if(StringUtils.isBlank(searchText)) {
            searchText = "";
        }
        // The same filter as the unpaged overload, with startIndex and pageSize handed to the DAO.
        List<UserEntity> userList = userDao.searchUsersByPartOrgIds(partOrgIds, searchText, startIndex, pageSize);
        if (CollectionUtils.isNotEmpty(userList)) {
            for (UserEntity e : userList) {
                UserBaseVO v = new UserBaseVO();
                BeanUtils.copyProperties(e, v);
                resp.add(v);
            }
        }
        return resp;
    }

    @Override
    public int getSearchUserCountByPartOrgIds(List<String> parOrgIds, String searchText) {
        if(StringUtils.isBlank(searchText)) {
            searchText = "";
        }
        return userDao.getSearchUserCountByPartOrgIds(parOrgIds, searchText);
    }

    // ---- the rest of IUserService: users of the caller's tenant (pub_tenant_user, live rows) ----

    /** Redis key of the code sent to a mobile number (getInsertCode), kept five minutes. */
    public static final String MOBILE_CODE_PREFIX = "usercenter:mobilecode:";

    @Autowired
    private IUserApiService userApiService;

    @Autowired
    private IPartmemberMappingService partmemberMappingService;

    @Autowired
    private UserExtDao userExtDao;

    @Autowired
    private UserExtRelationDao userExtRelationDao;

    /**
     * Holds the mobile codes made by getInsertCode and read by codeChecks and
     * modifyPasswordByMobile.
     */
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Base address for getWeixinAccessToken, from the property weixin.api.url or the default given
     * in the annotation; getWeixinCorpAccessToken uses the next field the same way.
     */
    @Value("${weixin.api.url:https://api.weixin.qq.com}")
    private String weixinApiUrl;

    @Value("${weixin.qyapi.url:https://qyapi.weixin.qq.com}")
    private String weixinCorpApiUrl;

    /** Saves the user after the checks of a new user: code, mobile and email well formed and unused. */
    @Override
    public UserBaseVO saveUserVerify(UserBaseVO userVO) throws BusinessException {
        // The code must be 4 to 18 letters, digits, underscores or periods: "ab.c_1" passes, "abc"
        // is too short.
        if (StringUtils.isBlank(userVO.getUserCode()) || !userVO.getUserCode().matches("^[A-Za-z0-9_\\.]{4,18}$")) {
            throw new BusinessException("账号只能是4-18位的字母、数字、下划线和英文句号");
        }
        // A mobile is optional; when given it must be 11 digits starting with 1 and then one of 3,
        // 4, 5, 7 or 8, so a number starting 16 is rejected.
        if (StringUtils.isNotBlank(userVO.getUserMobile()) && !userVO.getUserMobile().matches("^[1][34578][0-9]{9}$")) {
            throw new BusinessException("用户手机非法");
        }
        // A blank userId means a new user; the uniqueness checks below use the all-tenant lookups,
        // so a value used in any tenant is refused.
        if (StringUtils.isBlank(userVO.getUserId())) {
            // The email is only checked for reuse here; its form is not checked.
            if (!findByCode(userVO.getUserCode()).isEmpty()) {
                throw new BusinessException("用户编码已存在");
            }
            if (StringUtils.isNotBlank(userVO.getUserMobile()) && !findByMobile(userVO.getUserMobile()).isEmpty()) {
                throw new BusinessException("用户手机已存在");
            }
            if (StringUtils.isNotBlank(userVO.getUserEmail()) && !findByEmail(userVO.getUserEmail()).isEmpty()) {
                throw new BusinessException("用户邮箱已存在");
            }
            return userApiService.save(userVO);
        }
        // An existing userId skips the uniqueness checks and goes to updateUser, which only
        // requires the row to exist.
        return updateUser(userVO);
    }

    @Override
    public Page<UserBaseVO> pageUser(PageRequest page, String companyId, String searchStr) {
        // -1 for type and state means no filter on them in users().
        return page(page, users(companyId, null, -1, -1, null, searchStr));
    }

    /** properties: the text searched in name, code, email and mobile; orgId: the department. */
    @Override
    public Page<UserBaseVO> pageUser(PageRequest page, String companyId, String properties, String orgId) throws BusinessException {
        // orgId becomes the department filter and properties the text searched in name, code,
        // email and mobile.
        return page(page, users(companyId, orgId, -1, -1, null, properties));
    }

    /** type and status count when not negative (type 0 counts too); firstWord starts the code. */
    @Override
    public Page<UserBaseVO> pageUser(PageRequest page, String companyId, String properties, int type, int status,
                                     String firstWord, String keyword) throws BusinessException {
        // A non-blank keyword wins over properties as the search text; type 0 filters typeId 0,
        // and any negative type is sent as -1, meaning no filter.
        return page(page, users(companyId, null, type >= 0 ? type : -1, status, firstWord,
                StringUtils.isNotBlank(keyword) ? keyword : properties));
    }

    @Override
    public Page<UserBaseVO> pageUserByCompanyId(PageRequest requestPage, String companyId, String keyword) {
        return page(requestPage, users(companyId, null, -1, -1, null, keyword));
    }

    @Override
    public Page<UserBaseVO> pageAllUser(PageRequest pageRequest, String companyId, String condition, int status) {
        // A negative status adds no state filter; any other value must match userStates exactly.
        return page(pageRequest, users(companyId, null, -1, status, null, condition));
    }

    /** selectName: the property the keyword must be in (else name, code, email, mobile); cardNo: the page, from 1, of 10. */
    @Override
    public Page<UserBaseVO> pageAllUser(String companyId, final String selectName, final String keyword, String status, int cardNo) {
        // A numeric status string filters the state: "1" keeps state 1, while "", "a" or "-1" are
        // not numeric and add no filter; the keyword joins the general search only when no
        // selectName is given.
        final Specification<UserEntity> base = users(companyId, null, -1,
                StringUtils.isNumeric(status) ? Integer.parseInt(status) : -1, null,
                StringUtils.isBlank(selectName) ? keyword : null);
        // With both selectName and keyword, the keyword is required in that single property
        // instead of the four default ones.
        Specification<UserEntity> spec = StringUtils.isBlank(selectName) || StringUtils.isBlank(keyword) ? base
                : new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // selectName must be an entity property name of string type, or building the
                // predicate fails.
                return cb.and(base.toPredicate(root, query, cb), cb.like(root.<String>get(selectName), "%" + keyword + "%"));
            }
        };
        // cardNo 1 is page index 0; zero or negative values are clamped to 0; ten users per page,
        // ascending by userCode.
        return page(new PageRequest(Math.max(cardNo - 1, 0), 10, new Sort("userCode")), spec);
    }

    /** The enabled users of the companies (their staff, main and part-time jobs). */
    @Override
    public List<UserVO> findUserVOByCompanyId(List<String> compids) {
        List<UserVO> vos = new ArrayList<UserVO>();
        // The ids come from findByCompanyId, which has already checked them against the user
        // table; the users are then loaded again to test their state.
        List<String> userIds = findByCompanyId(compids);
        if (!userIds.isEmpty()) {
            for (UserEntity e : userDao.findUsersByIds(userIds)) {
                // Only users whose userStates is 1 are kept.
                if (e.getUserStates() == 1) {
                    vos.add(toUserVO(e));
                }
            }
        }
        return vos;
    }

    /** The users of the department's staff whose name or code holds searchValue, page pageNo (from 1). */
    @Override
    public Page<UserBaseVO> getUserByDeptId(String deptId, String searchValue, int pageNo, int pageSize) {
        // Only main-job staff of the department count here, unlike getUserByDeptId(tenantId,
        // deptId), which adds part-time staff.
        List<String> userIds = staffService.getUserIdsByDeptIds(new String[]{deptId});
        // pageNo starts at 1 and is clamped to page index 0; the page is sorted by userCode.
        PageRequest page = new PageRequest(Math.max(pageNo - 1, 0), pageSize, new Sort("userCode"));
        if (userIds == null || userIds.isEmpty()) {
            return new PageImpl<UserBaseVO>(new ArrayList<UserBaseVO>(), page, 0);
        }
        // The search text is matched in name, code, email and mobile of live users in the caller's
        // tenant, restricted to the staff ids.
        return page(page, and(users(null, null, -1, -1, null, searchValue), idIn(userIds)));
    }

    @Override
    public List<UserVO> getUserVOByDeptId(String deptId, String tenantId) {
        List<UserVO> vos = new ArrayList<UserVO>();
        List<String> userIds = staffService.getUserIdsByDeptIds(new String[]{deptId});
        if (userIds != null && !userIds.isEmpty()) {
            for (UserEntity e : userDao.findUsersByIds(userIds)) {
                // A null tenantId keeps users of every tenant; otherwise only users whose tenant
                // equals it.
                if (tenantId == null || tenantId.equals(e.getTenantId())) {
                    vos.add(toUserVO(e));
                }
            }
        }
        return vos;
    }

    /** The users are no longer bound to staff ("0"). */
    @Override
    @Transactional
    public void clearBindsStatus(List<String> userIds) {
        // Each user is saved on its own inside one transaction; a null or empty list changes
        // nothing.
        if (userIds != null && !userIds.isEmpty()) {
            for (UserEntity e : userDao.findUsersByIds(userIds)) {
                e.setIsBeingBinds("0");
                // Unknown ids produce no entity and are silently skipped.
                userDao.save(e);
            }
        }
    }

    /** The user is bound to a staff record ("1"). */
    @Override
    @Transactional
    public UserBaseVO bind(String userId) {
        UserEntity e = userDao.findOne(userId);
        if (e == null) {
            return null;
        }
        // The flag is the string "1", matching the "0" written by clearBindsStatus.
        e.setIsBeingBinds("1");
        return toVO(userDao.save(e));
    }

    @Override
    public List<PartmemberMappingVO> queryAllByUserId(String userId, String sysCode) {
        return partmemberMappingService.queryAllByUserId(userId, sysCode);
    }

    @Override
    public Map<String, UserBaseVO> findUsersMapByUserIds(List<String> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return new HashMap<String, UserBaseVO>();
        }
        return getAllUserMapByUid(userIds);
    }

    /** Inner users (no outer source row) of the tenant whose name, code, email or mobile holds every word. */
    @Override
    public int countInnerUsersByProperties(final List<String> properties) {
        Specification<UserEntity> inner = new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // The subquery selects the user ids of live extension rows (dr 0); users having
                // one are treated as outer and excluded.
                Subquery<String> outer = query.subquery(String.class);
                Root<UserExtEntity> ext = outer.from(UserExtEntity.class);
                outer.select(ext.<String>get("userId")).where(cb.equal(ext.get("dr"), 0));
                // NOT IN on the subquery keeps users with no live extension row.
                return cb.not(root.get("userId").in(outer));
            }
        };
        // users() with no filters still limits to the caller's tenant and live rows.
        Specification<UserEntity> spec = and(users(null, null, -1, -1, null, null), inner);
        if (properties != null) {
            for (String word : properties) {
                // Each word adds its own four-column OR, so every word must occur in some column:
                // ["li", "138"] matches a user named li whose mobile holds 138.
                spec = and(spec, users(null, null, -1, -1, null, word));
            }
        }
        // The long count is cast to int.
        return (int) userDao.count(spec);
    }

    /**
     * Users whose properties equal the values of the map (all tenants; within the caller's tenant when
     * filterDefaultByFirstWord).
     */
    @Override
    public List<UserBaseVO> findByAttributes(final Map<String, String> attributes, final boolean filterDefaultByFirstWord) {
        // A null attributes map makes the loop throw when the specification is built.
        return toVOs(userDao.findAll(new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> ps = new ArrayList<Predicate>();
                for (Map.Entry<String, String> e : attributes.entrySet()) {
                    // Each key must be an entity property name; an unknown one makes root.get
                    // throw when the query is built.
                    ps.add(cb.equal(root.get(e.getKey()), e.getValue()));
                }
                if (filterDefaultByFirstWord) {
                    ps.add(cb.equal(root.get("tenantId"), InvocationInfoProxy.getTenantid()));
                }
                // An empty map without the tenant flag gives cb.and of nothing, which is true, so
                // every user of every tenant matches; dr is not checked.
                return cb.and(ps.toArray(new Predicate[ps.size()]));
            }
        }));
    }

    @Override
    public UserBaseVO updateUser(UserBaseVO userVoForUpdate) throws BusinessException {
        // A blank id or one with no row is refused before anything is saved.
        if (StringUtils.isBlank(userVoForUpdate.getUserId()) || !userDao.exists(userVoForUpdate.getUserId())) {
            throw new BusinessException("用户不存在");
        }
        // No format or uniqueness checks are made here; the save service receives the object as
        // given.
        return userApiService.save(userVoForUpdate);
    }

    /** Makes a six digit code for the mobile number, valid five minutes, and answers it. */
    @Override
    public String getInsertCode(String mobile) {
        // SecureRandom gives 0 to 999999, padded to six digits: 4217 becomes "004217".
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        // A new code for the same mobile overwrites the previous one and restarts the five
        // minutes.
        redisTemplate.opsForValue().set(MOBILE_CODE_PREFIX + mobile, code, 5, java.util.concurrent.TimeUnit.MINUTES);
        return code;
    }

    /** Whether the code is the one made for the mobile number: code "success" or "failure". */
    @Override
    public com.alibaba.fastjson.JSONObject judgeMobileandcode(UserLoginVO loginBO) {
        com.alibaba.fastjson.JSONObject ans = new com.alibaba.fastjson.JSONObject();
        // A matching code is not deleted here, so it keeps passing this check until it expires or
        // modifyPasswordByMobile removes it.
        boolean ok = codeChecks(loginBO.getMobile(), loginBO.getValicode());
        ans.put("code", ok ? ReturnCode.SUCCESS.getValue() : ReturnCode.FAILURE.getValue());
        ans.put("msg", ok ? "验证码正确" : "验证码错误或已过期");
        return ans;
    }

    /** Registers a tenant administrator (type 1) by mobile number, the number as its code. */
    @Override
    public com.alibaba.fastjson.JSONObject saveUserByMobileForadm(UserBaseVO userVO) {
        return saveUserByMobile(userVO, 1);
    }

    /** Registers a common user (type 3) by mobile number, the number as its code. */
    @Override
    public com.alibaba.fastjson.JSONObject saveUserByMobileForcom(UserBaseVO userVO) {
        return saveUserByMobile(userVO, 3);
    }

    private com.alibaba.fastjson.JSONObject saveUserByMobile(UserBaseVO userVO, int typeId) {
        com.alibaba.fastjson.JSONObject ans = new com.alibaba.fastjson.JSONObject();
        try {
            // The mobile is checked for reuse across all tenants, not for form; only
            // BusinessException is caught, so other exceptions reach the caller.
            if (StringUtils.isBlank(userVO.getUserMobile()) || !findByMobile(userVO.getUserMobile()).isEmpty()) {
                throw new BusinessException("手机号为空或已注册");
            }
            // A missing code or name is filled with the mobile number.
            if (StringUtils.isBlank(userVO.getUserCode())) {
                userVO.setUserCode(userVO.getUserMobile());
            }
            if (StringUtils.isBlank(userVO.getUserName())) {
                userVO.setUserName(userVO.getUserMobile());
            }
            // The type is set by the caller of this helper, overriding any type in the given
            // object.
            userVO.setTypeId(typeId);
            // The saved user from the save service is answered as data.
            ans.put("data", userApiService.save(userVO));
            ans.put("code", ReturnCode.SUCCESS.getValue());
            ans.put("msg", "注册成功");
        } catch (BusinessException e) {
            // The failure answer carries the exception's own message, such as the one for a used
            // mobile.
            ans.put("code", ReturnCode.FAILURE.getValue());
            ans.put("msg", e.getMessage());
        }
        return ans;
    }

    /** Sets the email of the user of the code. */
    @Override
    @Transactional
    public void updateUserEmailByCode(String userCode, String email) {
        // The code is looked up across all tenants; an unknown code changes nothing and reports
        // nothing.
        UserEntity e = userDao.findByUserCode(userCode);
        if (e != null) {
            e.setUserEmail(email);
            userDao.save(e);
        }
    }

    @Override
    public List<UserBaseVO> getUsersByUserName(final String username) {
        // Exact name equality among live users of the caller's tenant.
        return toVOs(userDao.findAll(and(users(null, null, -1, -1, null, null), new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                return cb.equal(root.get("userName"), username);
            }
        })));
    }

    /** properties: the properties searchStr must be in (any of them); page pageNo from 1. */
    @Override
    public List<UserBaseVO> searchPageUserByProperties(List<String> properties, String searchStr, int pageNo, int pageSize) {
        // anyLike matches all users when the property list or text is empty, so the page then
        // covers the whole tenant.
        Specification<UserEntity> spec = and(users(null, null, -1, -1, null, null), anyLike(properties, searchStr));
        return page(new PageRequest(Math.max(pageNo - 1, 0), pageSize, new Sort("userCode")), spec).getContent();
    }

    @Override
    public List<UserBaseVO> searchAllUserByProperties(String[] propertieArr, String searchStr) {
        return toVOs(userDao.findAll(and(users(null, null, -1, -1, null, null),
                anyLike(propertieArr == null ? null : Arrays.asList(propertieArr), searchStr))));
    }

    /** Users mapped to the party organisations whose code or name holds the text, but fixedPks. */
    @Override
    public int getSearchUserCountByPartOrgIds(List<String> nodeIds, String properties, List<String> fixedPks) {
        // Counts live tenant users mapped to the party organisations and matching the text, minus
        // fixedPks.
        return (int) userDao.count(partMembers(nodeIds, properties, fixedPks));
    }

    /** The page of getSearchUserCountByPartOrgIds, from row pageNo (an offset). */
    @Override
    public List<PartmemberRelationUserVO> searchAllUserByPartOrgIds(List<String> nodeIds, String properties, int pageNo,
                                                                    int pageSize, List<String> flagbindPks) {
        List<PartmemberRelationUserVO> vos = new ArrayList<PartmemberRelationUserVO>();
        // All matching users are loaded sorted by code and sliced in memory.
        List<UserEntity> users = userDao.findAll(partMembers(nodeIds, properties, flagbindPks), new Sort("userCode"));
        // pageNo is a row offset, not a page number: with 45 matches, pageNo 40 and size 10 give
        // rows 40 to 44, and pageNo 50 gives an empty list.
        for (UserEntity e : users.subList(Math.min(pageNo, users.size()), Math.min(pageNo + pageSize, users.size()))) {
            PartmemberRelationUserVO vo = new PartmemberRelationUserVO();
            vo.setUserId(e.getUserId());
            vo.setUserCode(e.getUserCode());
            vo.setUserName(e.getUserName());
            vos.add(vo);
        }
        return vos;
    }

    @Override
    public List<UserBaseVO> getPageUserByIds(List<String> userIds, int pageNo, int pageSize) {
        if (userIds == null || userIds.isEmpty()) {
            return new ArrayList<UserBaseVO>();
        }
        // pageNo starts at 1; an empty or null id list returns early so idIn never gets an empty
        // list.
        return page(new PageRequest(Math.max(pageNo - 1, 0), pageSize, new Sort("userCode")), idIn(userIds)).getContent();
    }

    /** signType "0": users mapped to no party organisation; else those mapped to parorId. Page from 1. */
    @Override
    public List<UserBaseVO> findPartmemberBindUsersByProperties(final String parorId, String searchStr, final String signType,
                                                                int pageNo, int pageSize) {
        Specification<UserEntity> mapped = new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                Subquery<String> ids = query.subquery(String.class);
                Root<PartmemberMappingEntity> m = ids.from(PartmemberMappingEntity.class);
                Predicate live = cb.equal(m.get("dr"), 0);
                // For signType "0" the subquery takes every live mapping; otherwise only live
                // mappings of parorId.
                ids.select(m.<String>get("userId")).where("0".equals(signType) ? live : cb.and(live, cb.equal(m.get("partorgId"), parorId)));
                // "0" keeps users without any live mapping; any other signType keeps users mapped
                // to parorId.
                return "0".equals(signType) ? cb.not(root.get("userId").in(ids)) : root.get("userId").in(ids);
            }
        };
        // Live users of the tenant matching the text in name, code, email or mobile, combined with
        // the mapping filter, paged from 1 by code.
        return page(new PageRequest(Math.max(pageNo - 1, 0), pageSize, new Sort("userCode")),
                and(users(null, null, -1, -1, null, searchStr), mapped)).getContent();
    }

    /** Supplier users: those with a supplier. */
    @Override
    public int countSuppliers(String searchStr) {
        return (int) userDao.count(suppliers(searchStr));
    }

    @Override
    public List<UserBaseVO> getPageSuppliers(String searchStr, int pageNo, int pageSize) {
        return page(new PageRequest(Math.max(pageNo - 1, 0), pageSize, new Sort("userCode")), suppliers(searchStr)).getContent();
    }

    /** Other outer users: those with an outer source row of a type other than supplier (1). */
    @Override
    public int countOtherTypeUsers(String searchStr) {
        return (int) userDao.count(otherTypes(searchStr));
    }

    @Override
    public List<UserBaseVO> getPageOtherTypeUsers(String searchStr, int pageNo, int pageSize) {
        return page(new PageRequest(Math.max(pageNo - 1, 0), pageSize, new Sort("userCode")), otherTypes(searchStr)).getContent();
    }

    @Override
    public int findNoStaffUserCountNew(String tenantId, List<String> userIds, String searchText) {
        return findNoStaffUserCount(tenantId, userIds, searchText);
    }

    @Override
    public List<UserVO> findNoStaffUserNew(String tenantId, int index, int pageSize, List<String> userIds, String searchText,
                                           String orderBy) {
        return findNoStaffUser(tenantId, index, pageSize, userIds, searchText, orderBy);
    }

    @Override
    public List<UserBaseVO> findAllByUserIds(List<String> userIdList) {
        return findUsersByIds(null, userIdList);
    }

    @Override
    public List<UserBaseVO> listByIds(List<String> ids) {
        return findUsersByIds(null, ids);
    }

    /** 1 when the (plain) password is the user's, else 0. */
    @Override
    public int countUserByUserCodeAndPassword(String userCode, String password) {
        UserEntity e = userCode == null ? null : userDao.findByUserCode(userCode);
        return e != null && passwordChecks(e, password) ? 1 : 0;
    }

    @Override
    public UserBaseVO addUser(UserBaseVO userVO) throws Exception {
        return userApiService.save(userVO);
    }

    @Override
    public String toPinyin(String name) {
        return HanyuPinyinUtils.changeChineseToLocasePinyin(name);
    }

    /** The access token of the WeChat official account, from WeChat's API; null when it gives none. */
    @Override
    public String getWeixinAccessToken(String appId, String appSecret) {
        // appId and secret are put into the query string as given.
        return accessToken(weixinApiUrl + "/cgi-bin/token?grant_type=client_credential&appid=" + appId + "&secret=" + appSecret);
    }

    /** The access token of the WeChat enterprise account, from its API; null when it gives none. */
    @Override
    public String getWeixinCorpAccessToken(String corpId, String secret) {
        return accessToken(weixinCorpApiUrl + "/cgi-bin/gettoken?corpid=" + corpId + "&corpsecret=" + secret);
    }

    private String accessToken(String url) {
        try {
            // A new RestTemplate is made for each request.
            String body = new org.springframework.web.client.RestTemplate().getForObject(url, String.class);
            // A reply without access_token gives null; a null or non-JSON body ends in the catch
            // and also gives null.
            return com.alibaba.fastjson.JSONObject.parseObject(body).getString("access_token");
        } catch (Exception e) {
            log.error("获取微信access_token失败", e);
            return null;
        }
    }

    /** userId → {"mobile", "email"} of the users; userType (the type id) and compId narrow them when given. */
    @Override
    public Map<String, Map<String, String>> getUserMobileEmailMap(List<String> pks, String userType, String compId) {
        Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
        // An empty or null id list returns an empty map without a query.
        if (pks == null || pks.isEmpty()) {
            return map;
        }
        for (UserEntity e : userDao.findUsersByIds(pks)) {
            // userType is compared with the type id as text, so "1" matches typeId 1; blank
            // userType or compId adds no filter.
            if ((StringUtils.isBlank(userType) || userType.equals(String.valueOf(e.getTypeId())))
                    && (StringUtils.isBlank(compId) || compId.equals(e.getCompanyId()))) {
                Map<String, String> contact = new HashMap<String, String>();
                contact.put("mobile", e.getUserMobile());
                contact.put("email", e.getUserEmail());
                // Only users passing both filters get an entry; ids with no row or filtered out
                // are absent from the map.
                map.put(e.getUserId(), contact);
            }
        }
        return map;
    }

    @Override
    public Map<String, Map<String, String>> getUserMobileEmailMap(List<String> pks) {
        return getUserMobileEmailMap(pks, null, null);
    }

    @Override
    public UserBaseVO getUserBySourceId(String sourceId) {
        // Matched within the caller's tenant; with several matches the first in query order is
        // answered.
        List<UserBaseVO> users = findByAttribute("sourceId", sourceId, true);
        return users.isEmpty() ? null : users.get(0);
    }

    /** Adds the user of the HR system, or updates the one of its code. */
    @Override
    public UserBaseVO saveUserForHrsync(UserBaseVO user) throws Exception {
        // The code lookup covers all tenants; when a user has the code, its id is copied so the
        // save updates that user instead of adding another.
        UserEntity old = user.getUserCode() == null ? null : userDao.findByUserCode(user.getUserCode());
        if (old != null) {
            user.setUserId(old.getUserId());
        }
        return userApiService.save(user);
    }

    /** Sets the new password of the users of the mobile number when the code is the one made for it. */
    @Override
    @Transactional
    public ObjectResponse modifyPasswordByMobile(String mobile, String valicode, String newPassword) {
        ObjectResponse<String> result = new ObjectResponse<String>();
        // Every live user of the caller's tenant with this mobile gets the new password; a blank
        // mobile finds none.
        List<UserEntity> users = StringUtils.isBlank(mobile) ? new ArrayList<UserEntity>()
                : userDao.findAll(and(users(null, null, -1, -1, null, null), attribute("userMobile", mobile)));
        // The code is checked first, so a wrong code is reported as such even for an unknown
        // mobile.
        if (!codeChecks(mobile, valicode)) {
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("验证码错误或已过期");
        } else if (users.isEmpty() || StringUtils.isBlank(newPassword)) {
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("手机号未注册或新密码为空");
        } else {
            for (UserEntity e : users) {
                // The new password is encoded as passwordChecks expects (SHA, then salt and code),
                // so checkPassword accepts it afterwards.
                e.setUserPassword(PasswordUtils.encodePasswordByUserCode(PasswordUtils.encodePasswordUsingSHA(newPassword),
                        e.getSalt(), e.getUserCode()));
                // The password start time is reset for each changed user.
                e.setPwdstarttime(DateUtils.getCurrectTime());
                userDao.save(e);
            }
            // The code is removed only after a successful change, so it cannot be used twice;
            // failed attempts keep it.
            redisTemplate.delete(MOBILE_CODE_PREFIX + mobile);
            result.setCode(ReturnCode.SUCCESS);
            result.setMsg("密码修改成功");
        }
        return result;
    }

    /** The user bound to the account of the third party (ThirdParty: wechat, qq) in the tenant. */
    @Override
    public UserBaseVO getByThirdParty(String thirdId, String thirdType, String tenantId) throws BusinessException {
        // Unsupported types are refused before any lookup; the check itself is done by
        // ThirdParty.check.
        if (!ThirdParty.check(thirdType)) {
            throw new BusinessException("不支持的第三方类型：" + thirdType);
        }
        return findUserByThirdInfo(thirdId, thirdType, tenantId);
    }

    @Override
    public void sendmessage(UserBaseVO userBaseVO, int type) {
        userApiService.sendmessage(userBaseVO, type);
    }

    /** status "1" when the (plain) password is the user's, "0" with a msg otherwise. */
    @Override
    public Map<String, String> checkPassword(String code, String password) {
        Map<String, String> map = new HashMap<String, String>();
        // The password check is the same as countUserByUserCodeAndPassword, including the lookup
        // by code across all tenants.
        boolean ok = countUserByUserCodeAndPassword(code, password) == 1;
        map.put("status", ok ? "1" : "0");
        map.put("msg", ok ? "密码正确" : "用户名或密码错误");
        return map;
    }

    @Override
    @Transactional
    public void updateUserSourceId(String userId, String sourceId) {
        UserEntity e = userDao.findOne(userId);
        if (e != null) {
            e.setSourceId(sourceId);
            userDao.save(e);
        }
    }

    @Override
    public com.alibaba.fastjson.JSONObject verifyYHTUser(String yhtUserId, String userCode) {
        // Only the account id and code take part; the other arguments are passed as null.
        return verifyYHTUser(null, yhtUserId, null, userCode);
    }

    /**
     * Links the user of the code to the YHT (the maker's user center) account, its source id: status 1 when
     * linked (now or before), 0 when the user is unknown or linked to another account.
     */
    @Override
    @Transactional
    public com.alibaba.fastjson.JSONObject verifyYHTUser(String authSource, String yhtUserId, String yhtUserName, String userCode) {
        com.alibaba.fastjson.JSONObject ans = new com.alibaba.fastjson.JSONObject();
        // The code is looked up across all tenants; a null code or blank account id is answered as
        // unknown user.
        UserEntity e = userCode == null ? null : userDao.findByUserCode(userCode);
        // No write happens on this path, so the status 0 answer leaves the user unchanged.
        if (e == null || StringUtils.isBlank(yhtUserId)) {
            ans.put("status", 0);
            ans.put("msg", "用户不存在");
        } else if (StringUtils.isNotBlank(e.getSourceId()) && !"1".equals(e.getSourceId()) && !yhtUserId.equals(e.getSourceId())) {
            // A source id that is set, not "1" and different from the given account counts as
            // linked elsewhere; blank or "1" counts as free.
            ans.put("status", 0);
            ans.put("msg", "用户已关联其他友户通账号");
        } else {
            // Linking again to the same account also answers status 1 and saves the user.
            e.setSourceId(yhtUserId);
            ans.put("status", 1);
            ans.put("msg", "关联成功");
            ans.put("user", toVO(userDao.save(e)));
        }
        return ans;
    }

    /** The user bound in the tenant to the outer account userId of the system code userType. */
    @Override
    public UserBaseVO findUserByThirdInfo(String userId, String userType, String tenantId) {
        // The relation is found by target id and system code within the tenant, falling back to
        // the context's tenant; the second argument is passed as null.
        UserExtRelationEntity relation = userExtRelationDao.findByTargetAndSysCode(userId, null, userType,
                tenantId != null ? tenantId : InvocationInfoProxy.getTenantid());
        // A relation whose user row is gone gives null, as does a missing relation.
        UserEntity e = relation == null ? null : userDao.findOne(relation.getUserId());
        return e == null ? null : toVO(e);
    }

    @Override
    public com.alibaba.fastjson.JSONObject findYHTUser(String yhtUserId) {
        com.alibaba.fastjson.JSONObject ans = new com.alibaba.fastjson.JSONObject();
        // The account id is matched as sourceId in every tenant; the first match is answered.
        List<UserBaseVO> users = findByAttribute("sourceId", yhtUserId, false);
        ans.put("status", users.isEmpty() ? 0 : 1);
        ans.put("msg", users.isEmpty() ? "用户不存在" : "获取成功");
        if (!users.isEmpty()) {
            ans.put("user", users.get(0));
        }
        return ans;
    }

    /**
     * The administrator (type 1) of the tenant for the YHT account: params tenantId, userCode, userName,
     * userMobile, userEmail, yhtUserId. An administrator the tenant has already is kept.
     */
    @Override
    public com.alibaba.fastjson.JSONObject saveYHTTenant(Map<String, String> params) {
        com.alibaba.fastjson.JSONObject ans = new com.alibaba.fastjson.JSONObject();
        // The tenant's existing super user is looked up first and kept as is, whatever the params
        // say.
        UserBaseVO admin = findSuperUserByTenantId(params.get("tenantId"));
        try {
            // Only a tenant without an administrator gets a new type-1 user built from the params.
            if (admin == null) {
                UserBaseVO vo = new UserBaseVO();
                vo.setTenantId(params.get("tenantId"));
                vo.setUserCode(params.get("userCode"));
                vo.setUserName(params.get("userName"));
                vo.setUserMobile(params.get("userMobile"));
                vo.setUserEmail(params.get("userEmail"));
                vo.setSourceId(params.get("yhtUserId"));
                vo.setTypeId(1);
                // Only BusinessException from the save is caught; other exceptions reach the
                // caller.
                admin = userApiService.save(vo);
            }
            ans.put("status", 1);
            ans.put("user", admin);
        } catch (BusinessException e) {
            ans.put("status", 0);
            ans.put("msg", e.getMessage());
        }
        return ans;
    }

    /**
     * A user belongs to the one tenant it was made in: answers in "tenants" which of the tenants are the
     * user's (status 1 when all are).
     */
    @Override
    public com.alibaba.fastjson.JSONObject addYhtToTenant(String userCode, String[] tenants) {
        com.alibaba.fastjson.JSONObject ans = new com.alibaba.fastjson.JSONObject();
        // Nothing is written: the method only reports membership.
        UserEntity e = userCode == null ? null : userDao.findByUserCode(userCode);
        com.alibaba.fastjson.JSONObject joined = new com.alibaba.fastjson.JSONObject();
        // all starts false for an unknown user, so such a user always gets status 0.
        boolean all = e != null;
        for (String tenant : tenants == null ? new String[0] : tenants) {
            // Example: a user of tenant t1 asked for [t1, t2] gets {t1: true, t2: false} and
            // status 0; an empty tenant list with a known user gives status 1.
            boolean mine = e != null && tenant.equals(e.getTenantId());
            joined.put(tenant, mine);
            all &= mine;
        }
        // Status 1 only when the user exists and every listed tenant is the user's own.
        ans.put("status", all ? 1 : 0);
        ans.put("msg", e == null ? "用户不存在" : all ? "成功" : "用户不能加入其他租户");
        ans.put("tenants", joined);
        return ans;
    }

    private boolean codeChecks(String mobile, String code) {
        // A null mobile or an expired or never made code gives no stored value, so the check
        // fails.
        Object made = mobile == null ? null : redisTemplate.opsForValue().get(MOBILE_CODE_PREFIX + mobile);
        // equals on the stored value means a null code never matches.
        return made != null && made.equals(code);
    }

    private boolean passwordChecks(UserEntity e, String password) {
        // The plain password is SHA-encoded, then encoded with the user's salt and code, and the
        // result must equal the stored password; a null password or null stored value fails.
        return password != null && e.getUserPassword() != null && e.getUserPassword().equals(
                PasswordUtils.encodePasswordByUserCode(PasswordUtils.encodePasswordUsingSHA(password), e.getSalt(), e.getUserCode()));
    }

    /**
     * Live users of the caller's tenant: of the company and department when given, of the type and state
     * when not negative, with the code starting with firstWord and the text in name, code, email or mobile.
     */
    private Specification<UserEntity> users(final String companyId, final String deptId, final int typeId, final int states,
                                            final String firstWord, final String text) {
        // The tenant is read when the specification is made, not when it runs, so the query uses
        // the tenant of the thread that built it.
        final String tenantId = InvocationInfoProxy.getTenantid();
        return new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> ps = new ArrayList<Predicate>();
                // Every result is limited to this tenant, even when the tenant value is null.
                ps.add(cb.equal(root.get("tenantId"), tenantId));
                // Only rows with dr 0 are kept, so deleted-flag rows never appear in pages built
                // from this helper.
                ps.add(cb.equal(root.get("dr"), 0));
                if (StringUtils.isNotBlank(companyId)) {
                    ps.add(cb.equal(root.get("companyId"), companyId));
                }
                if (StringUtils.isNotBlank(deptId)) {
                    ps.add(cb.equal(root.get("departmentId"), deptId));
                }
                // Negative type or state adds no filter; 0 is a real filter value.
                if (typeId >= 0) {
                    ps.add(cb.equal(root.get("typeId"), typeId));
                }
                if (states >= 0) {
                    ps.add(cb.equal(root.get("userStates"), states));
                }
                if (StringUtils.isNotBlank(firstWord)) {
                    // firstWord is a prefix of the code, not escaped, so % or _ in it act as
                    // wildcards.
                    ps.add(cb.like(root.<String>get("userCode"), firstWord + "%"));
                }
                // The text is not escaped and must occur in at least one of name, code, email or
                // mobile.
                if (StringUtils.isNotBlank(text)) {
                    String like = "%" + text + "%";
                    ps.add(cb.or(cb.like(root.<String>get("userName"), like), cb.like(root.<String>get("userCode"), like),
                            cb.like(root.<String>get("userEmail"), like), cb.like(root.<String>get("userMobile"), like)));
                }
                // All collected conditions must hold together.
                return cb.and(ps.toArray(new Predicate[ps.size()]));
            }
        };
    }

    /**
     * Combines two specifications so a row must satisfy both; neither may build a null predicate.
     */
    private static Specification<UserEntity> and(final Specification<UserEntity> a, final Specification<UserEntity> b) {
        return new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                return cb.and(a.toPredicate(root, query, cb), b.toPredicate(root, query, cb));
            }
        };
    }

    /**
     * Restricts to the given user ids; the callers in this class check for an empty list before
     * using it.
     */
    private static Specification<UserEntity> idIn(final List<String> userIds) {
        return new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                return root.get("userId").in(userIds);
            }
        };
    }

    private static Specification<UserEntity> attribute(final String name, final String value) {
        return new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                return cb.equal(root.get(name), value);
            }
        };
    }

    /** The text in any of the properties; no properties or no text: any user. */
    private static Specification<UserEntity> anyLike(final List<String> properties, final String text) {
        return new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // No properties or a blank text gives cb.conjunction, which is always true and
                // adds no restriction.
                if (properties == null || properties.isEmpty() || StringUtils.isBlank(text)) {
                    return cb.conjunction();
                }
                List<Predicate> ps = new ArrayList<Predicate>();
                for (String p : properties) {
                    ps.add(cb.like(root.<String>get(p), "%" + text + "%"));
                }
                // The text, unescaped, must occur in at least one of the named properties.
                return cb.or(ps.toArray(new Predicate[ps.size()]));
            }
        };
    }

    /**
     * Live tenant users matching the text who are mapped to one of the party organisations, minus
     * the excluded ids.
     */
    private Specification<UserEntity> partMembers(final List<String> partOrgIds, String text, final List<String> excluded) {
        return and(users(null, null, -1, -1, null, text), new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // No organisation ids gives cb.disjunction, which is always false, so the count is
                // 0 and the list empty.
                if (partOrgIds == null || partOrgIds.isEmpty()) {
                    return cb.disjunction();
                }
                Subquery<String> ids = query.subquery(String.class);
                Root<PartmemberMappingEntity> m = ids.from(PartmemberMappingEntity.class);
                // Only live mappings (dr 0) of the given organisations supply user ids.
                ids.select(m.<String>get("userId")).where(cb.equal(m.get("dr"), 0), m.get("partorgId").in(partOrgIds));
                Predicate in = root.get("userId").in(ids);
                // The excluded ids are removed only when the list has entries.
                return excluded == null || excluded.isEmpty() ? in : cb.and(in, cb.not(root.get("userId").in(excluded)));
            }
        });
    }

    private Specification<UserEntity> suppliers(String text) {
        return and(users(null, null, -1, -1, null, text), new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // A supplier user has a supplierId that is neither null nor the empty string.
                return cb.and(cb.isNotNull(root.get("supplierId")), cb.notEqual(root.get("supplierId"), ""));
            }
        });
    }

    private Specification<UserEntity> otherTypes(String text) {
        return and(users(null, null, -1, -1, null, text), new Specification<UserEntity>() {
            @Override
            public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                Subquery<String> ids = query.subquery(String.class);
                Root<UserExtEntity> ext = ids.from(UserExtEntity.class);
                // Users with a live extension row whose userType is not 1 are selected.
                ids.select(ext.<String>get("userId")).where(cb.equal(ext.get("dr"), 0), cb.notEqual(ext.get("userType"), 1));
                return root.get("userId").in(ids);
            }
        });
    }

    private Page<UserBaseVO> page(PageRequest pageRequest, Specification<UserEntity> spec) {
        Page<UserEntity> page = userDao.findAll(spec, pageRequest);
        // The entity page is converted to view objects while its page request and total are kept.
        return new PageImpl<UserBaseVO>(toVOs(page.getContent()), pageRequest, page.getTotalElements());
    }

    /**
     * Thin wrapper that always gives a fresh list to poListTranslateVoList.
     */
    private List<UserBaseVO> toVOs(List<UserEntity> entities) {
        return poListTranslateVoList(entities, new ArrayList<UserBaseVO>());
    }

    /**
     * Copies the same-named properties of the entity into a new UserBaseVO.
     */
    private static UserBaseVO toVO(UserEntity e) {
        UserBaseVO vo = new UserBaseVO();
        BeanUtils.copyProperties(e, vo);
        return vo;
    }

    /**
     * Overloads the JSON-based toUserVO: this one copies an entity's properties into a UserVO.
     */
    private static UserVO toUserVO(UserEntity e) {
        UserVO vo = new UserVO();
        BeanUtils.copyProperties(e, vo);
        return vo;
    }

}
