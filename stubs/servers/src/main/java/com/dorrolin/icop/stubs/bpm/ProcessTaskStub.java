/*
 * Stands in for the process center's (BPM) check whether a bill in approval may still be edited
 * (BpmUtils.BPM_CHECK_URL, reached at common.baseurl). The process center lets a user edit a bill in
 * approval only from a task of a process whose node allows it; this program runs no process and holds no
 * task, so no user may edit a bill that left the free state: isformEditable is false for the bill and user asked.
 */
package com.dorrolin.icop.stubs.bpm;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProcessTaskStub {

	@RequestMapping("/icop-bpmdesigner-pcenter/bpmmanage/processtask/checkEditable")
	public Map<String, Object> checkEditable(@RequestParam String billId, @RequestParam(required = false) String userId) {
		Map<String, Object> back = new HashMap<>();
		back.put("billId", billId);
		back.put("userId", userId);
		back.put("isformEditable", false);
		return back;
	}
}
