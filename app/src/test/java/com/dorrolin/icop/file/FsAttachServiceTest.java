/*
 * Adds two attachments in one batch, binds the batch's sid to a fresh bill id under type corporate
 * and field corporateLogo, then counts them by bill and lists them by sid and type.
 */
package com.dorrolin.icop.file;

import static org.junit.Assert.assertEquals;

import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.file.model.FsAttach;
import com.dorrolin.icop.file.service.FsAttachService;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class FsAttachServiceTest extends AppTestBase {

	@Autowired
	private FsAttachService service;

	/**
	 * An unsaved attachment with just a name and a fixed size of 3.
	 */
	private FsAttach file(String name) {
		FsAttach attach = new FsAttach();
		attach.setFileName(name);
		attach.setFileSize(3L);
		return attach;
	}

	@Test
	public void uploadedFilesAreLinkedToTheirBill() {
		// Only the first result's sid is read; both counts of 2 below rest on that one sid
		// covering the whole batch.
		String sid = service.addAttachBatch(Arrays.asList(file("a.png"), file("b.png"))).get(0).getSid();
		String billId = UUID.randomUUID().toString();
		service.addRefAfterUpload("corporate", billId, "corporateLogo", sid);
		assertEquals(2, service.queryCntByBillTypeAndBillId("corporate", billId));
		assertEquals(2, service.getAttachListBySidAndType(sid, "corporate", "corporateLogo").size());
	}
}
