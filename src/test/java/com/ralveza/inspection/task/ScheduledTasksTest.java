/*
 * Runs the two scheduled jobs directly against one record and one linked report, both saved before
 * each test, then reads the report back. The error-submit job must push a report whose work order
 * is unsubmitted and store the flow id it gets back. The status-sync job must change the status of
 * a report whose flow id points to a work order just opened through the remote client.
 */
package com.ralveza.inspection.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralveza.inspection.entity.CheckRecord;
import com.ralveza.inspection.entity.CheckReportRecord;
import com.ralveza.inspection.remote.IInspectionRemote;
import com.ralveza.inspection.remote.dto.SubmitWorkOrder;
import com.ralveza.inspection.service.ICheckRecordService;
import com.ralveza.inspection.service.ICheckReportRecordService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class ScheduledTasksTest {

    @Autowired
    private ErrorSubmitCheckTask errorSubmitCheckTask;

    @Autowired
    private SyncWorkOrderStatusTask syncWorkOrderStatusTask;

    @Autowired
    private ICheckRecordService checkRecordService;

    @Autowired
    private ICheckReportRecordService checkReportRecordService;

    @Autowired
    private IInspectionRemote inspectionRemote;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private CheckReportRecord report;

    @BeforeEach
    void saveRecordAndReport() {
        jdbcTemplate.update("DELETE FROM inspection_check_record");
        jdbcTemplate.update("DELETE FROM inspection_check_report_record");
        CheckRecord record = new CheckRecord();
        record.setProjectId(1);
        record.setAddress("1号楼");
        record.setDeleteFlag("NOT_DELETE");
        checkRecordService.save(record);
        report = new CheckReportRecord();
        report.setInspectionRecordId(record.getId());
        report.setContext("补报");
        // Status starts at 2 so the sync test can see it become 1.
        report.setStatus(2);
        // 0 marks the work order as not yet submitted; this is the state the error-submit job acts
        // on.
        report.setWorkOrderSubmitStatus(0);
        report.setDeleteFlag("NOT_DELETE");
        checkReportRecordService.save(report);
    }

    @Test
    void errorSubmitCheckTaskSubmitsUnsubmittedReports() {
        errorSubmitCheckTask.execute();
        CheckReportRecord saved = checkReportRecordService.getById(report.getId());
        assertEquals(1, saved.getWorkOrderSubmitStatus());
        assertNotNull(saved.getFlowId());
    }

    @Test
    void syncWorkOrderStatusTaskMarksReportsOfOpenMatters() {
        SubmitWorkOrder order = new SubmitWorkOrder();
        order.setProjectId(1);
        // The work order is opened in project 1, the record's project, and its returned id becomes
        // the report's flow id before the sync runs.
        report.setFlowId(inspectionRemote.submitWorkOrder(order));
        checkReportRecordService.updateById(report);
        syncWorkOrderStatusTask.execute();
        assertEquals(1, checkReportRecordService.getById(report.getId()).getStatus());
    }
}
