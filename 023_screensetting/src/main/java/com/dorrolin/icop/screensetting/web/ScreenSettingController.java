/*
 * Serves the currently selected screen page as a server-sent event and lets clients read or change
 * that selection. The selection lives in two fields shared by all requests. CURRENT is the
 * zero-based position in each list of ScreenConstant.SCREEN_DATA, and IS_CHANGED makes a stream
 * request load the stored screenType from the database. After a successful load, stream requests
 * answer from CURRENT alone, and operateSwitch writes CURRENT directly as well as persisting the
 * choice. Both methods are synchronized on this controller, so they never run at the same time.
 */
package com.dorrolin.icop.screensetting.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.screensetting.service.ScreenSettingService;
import com.dorrolin.icop.screensetting.web.bo.ScreenConstant;
import com.dorrolin.icop.screensetting.web.bo.ScreenSettingBO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/screenSetting")
public class ScreenSettingController {
	@Autowired
	private ScreenSettingService screenSettingService;
	
	/**
	 * Starts true and is set false only after a successful database load in swidtchScreen; no code
	 * shown sets it back to true.
	 */
	private boolean IS_CHANGED = true;
	
	/**
	 * Zero-based, so screen type "n" maps to index n-1.
	 */
	private Integer CURRENT = 0;
	
	@RequestMapping(value = "/swidtchScreen/{id}", produces="text/event-stream")
    @ResponseBody
	public synchronized String swidtchScreen(@PathVariable("id") String id){
		List<String> strings = ScreenConstant.SCREEN_DATA.get(id);
		// This is computed before the try so a result exists even if the load below fails. An id
		// with no list throws here, outside the try, and so fails the request.
		String result = "data:"+strings.get(CURRENT)+"\n\n";
		try {
			if(IS_CHANGED) {
				ScreenSettingBO queryUniqueBean = screenSettingService.queryUniqueBean();
				int index = 0;
				if(queryUniqueBean == null) {
					index = 0;
				}else {
					// For example, a stored "3" gives index 2. A null or non-numeric value throws
					// and is caught, which leaves IS_CHANGED true, so the next request tries the
					// load again.
					index = Integer.parseInt(queryUniqueBean.getScreenType()) - 1;
				}
				// Each response is one event: "data:" plus the page address, then a blank line
				// that ends the event.
				result = "data:"+strings.get(index)+"\n\n";
				CURRENT = index;
				IS_CHANGED = false;
				// Sleeps while holding the lock, so operateSwitch and other stream requests also
				// wait this second.
				Thread.sleep(1000);
			}else {
				result = "data:"+strings.get(CURRENT)+"\n\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@RequestMapping(method=RequestMethod.GET,value="/queryUnique")
	@ResponseBody
	public Object queryUnique(){
		ObjectResponse<String> response = new ObjectResponse<>();
		try {
			ScreenSettingBO queryUniqueBean = screenSettingService.queryUniqueBean();
			response.setCode(true);
			// With no stored row the BO is null, so this call throws and the catch answers failure
			// with empty data.
			response.setData(queryUniqueBean.getScreenType());
			response.setMsg("success");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(false);
			response.setData("");
			response.setMsg("failure");
		}
		return response;
	}
	
	@RequestMapping(method=RequestMethod.POST,value="/operateSwitch")
	@ResponseBody
	public synchronized Object operateSwitch(@RequestParam String type){
		ObjectResponse<String> response = new ObjectResponse<>();
		try {
			// CURRENT is set before saving, so streams switch at once even if the save fails. A
			// non-numeric or out-of-range type fails here, and nothing is saved.
			int index = Integer.parseInt(type) - 1;
			// 39 is the length of every list in ScreenConstant.SCREEN_DATA, so an accepted index
			// is valid for each key; for example, type "39" gives index 38, the last entry.
			if (index < 0 || index >= 39) {
				throw new IllegalArgumentException("type must be between 1 and 39");
			}
			CURRENT = index;
			screenSettingService.save(type);
			response.setCode(true);
			response.setData("");
			response.setMsg("success");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(false);
			response.setData("");
			response.setMsg("failure");
		}
		return response;
	}
}
