/*
 * Adds nothing to ShortcutVO except its own serialization version id.
 */
package com.dorrolin.icop.shortcut.web.bo;

import com.dorrolin.icop.shortcut.vo.ShortcutVO;

/**
 * 快捷方式前端BO
 *
 */
public class ShortcutBo extends ShortcutVO {

	private static final long serialVersionUID = 2805610211830865992L;
}
