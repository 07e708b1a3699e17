/*
 * Service that moves shortcut categories between the VO layer and the DAO, copying properties by
 * matching name with Spring's BeanUtils in each direction. Reads return new VOs. A save copies the
 * stored entity back onto the caller's VO. Deletion flags the row rather than removing it.
 */
package com.dorrolin.icop.shortcut.service.impl;

import com.dorrolin.icop.shortcut.entity.ShortcutCategoryEntity;
import com.dorrolin.icop.shortcut.repository.ShortcutCategoryDao;
import com.dorrolin.icop.shortcut.service.IShortcutCategoryService;
import com.dorrolin.icop.shortcut.vo.ShortcutCategoryVO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class ShortcutCategoryServiceImpl implements IShortcutCategoryService {

	@Resource(name = "shortcutCategoryDao")
	private ShortcutCategoryDao shortcutCategoryDao;
	

	@Override
	public ShortcutCategoryVO saveShortcut(ShortcutCategoryVO vo) throws Exception {

		ShortcutCategoryEntity e = new ShortcutCategoryEntity();
		BeanUtils.copyProperties(vo, e);
		e = shortcutCategoryDao.save(e);
		// Copying the saved entity back lets the returned VO carry any fields that save filled in
		// on the stored entity.
		BeanUtils.copyProperties(e, vo);
		return vo;
	}

	@Override
	public ShortcutCategoryVO findShortcutCategoryByID(String id) {
		ShortcutCategoryEntity e = shortcutCategoryDao.findShortcutCategoryByID(id);
		// A missing id yields null rather than an empty VO, so callers must check for it.
		if (e == null) {
			return null;
		}
		ShortcutCategoryVO vo = new ShortcutCategoryVO();
		BeanUtils.copyProperties(e, vo);
		return vo;
	}


	@Override
	public List<ShortcutCategoryVO> findAllCategory() {
		List<ShortcutCategoryVO> vos = new ArrayList<ShortcutCategoryVO>();
		List<ShortcutCategoryEntity> es = shortcutCategoryDao.findAllShortcutCategory();
		for (ShortcutCategoryEntity e : es) {
			ShortcutCategoryVO v = new ShortcutCategoryVO();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}
		return vos;
	}

	@Override
	public void delShortcutGroup(String id) {
		ShortcutCategoryEntity entity = shortcutCategoryDao.findShortcutCategoryByID(id);
		if (entity != null) {
			// Soft delete: the flag dr is set to 1 and the row is saved again. An unknown id does
			// nothing.
			entity.setDr(1);
            shortcutCategoryDao.save(entity);
        }
	}

}
