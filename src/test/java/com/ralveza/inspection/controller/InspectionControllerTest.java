/*
 * Drives the inspection point endpoints through MockMvc against the full context and its database.
 * It covers pending and visited lists, point details, scanning by card or device name, submission,
 * and what submission leaves behind. Both tables are emptied before each test, so counts and first
 * rows refer only to what that test wrote. The remote client is a spy: real calls still go
 * through, while verify checks which calls submission made and the test can query work orders
 * itself.
 */
package com.ralveza.inspection.controller;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralveza.inspection.entity.CheckReportRecord;
import com.ralveza.inspection.remote.IInspectionRemote;
import com.ralveza.inspection.remote.dto.WorkOrder;
import com.ralveza.inspection.remote.query.WorkOrdersQuery;
import com.ralveza.inspection.service.ICheckRecordService;
import com.ralveza.inspection.service.ICheckReportRecordService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 巡检接口，调用 stubs/platform.js（platform.json：用户 1 的计划 101，线路 11，点位 1101、1102、1103）
 */
@SpringBootTest
@AutoConfigureMockMvc
class InspectionControllerTest {

    /**
     * Coordinates matching point 1102; a latitude 0.001 higher is rejected in the distance test.
     */
    private static final String AT_1102 = "\"latitude\":30.2743,\"longitude\":120.1554";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ICheckRecordService checkRecordService;

    @Autowired
    private ICheckReportRecordService checkReportRecordService;

    /**
     * SpyBean wraps the real remote bean, so its calls still run while Mockito records them for
     * verify.
     */
    @SpyBean
    private IInspectionRemote inspectionRemote;

    @BeforeEach
    void clean() {
        jdbcTemplate.update("DELETE FROM inspection_check_record");
        jdbcTemplate.update("DELETE FROM inspection_check_report_record");
    }

    /**
     * Every call carries userId 1 and projectId 1 headers; the expected point lists below depend
     * on them.
     */
    private ResultActions call(String path, String json) throws Exception {
        return mockMvc.perform(post("/api/inspection/points/" + path).header("userId", "1").header("projectId", "1")
                .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Fragments are spliced in raw: position must be comma-separated JSON fields and items a
     * comma-separated list of objects, or empty for none.
     */
    private ResultActions submit1102(String status, String position, String items) throws Exception {
        return call("submit", "{\"planId\":101,\"lineId\":11,\"nodeId\":1102,\"recordStatus\":" + status + "," + position
                + ",\"item\":[" + items + "]}");
    }

    @Test
    void pagesListPendingPointsUntilSubmitted() throws Exception {
        // Pending points come back in the order 1101, 1102, 1103; cardNum carries the device's
        // card number.
        call("pages", "{\"status\":false}")
                .andExpect(jsonPath("$.data.records[*].nodeId", contains(1101, 1102, 1103)))
                .andExpect(jsonPath("$.data.records[1].deviceName").value("配电箱PD-01"))
                .andExpect(jsonPath("$.data.records[1].cardNum").value("DEV-1002"));
        // Submitting 1102 moves it out of the status false list and into the status true list,
        // whose total becomes 1.
        submit1102("0", AT_1102, "").andExpect(jsonPath("$.data").value(true));
        call("pages", "{\"status\":false}").andExpect(jsonPath("$.data.records[*].nodeId", contains(1101, 1103)));
        call("pages", "{\"status\":true}")
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].nodeId").value(1102))
                .andExpect(jsonPath("$.data.records[0].deviceName").value("配电箱PD-01"));
    }

    @Test
    void pagesKeepPointsVisitedUnderAnotherPlanOrByAnotherUser() throws Exception {
        // A visit to 1101 under plan 100 and one to 1103 by user 2 must not count for user 1 on
        // plan 101, so all three points stay pending.
        jdbcTemplate.update("INSERT INTO inspection_check_record (ins_spot_id, plan_id, ins_emp_id, create_user) VALUES (1101, 100, 1, 1), (1103, 101, 2, 2)");
        call("pages", "{\"status\":false}").andExpect(jsonPath("$.data.records[*].nodeId", contains(1101, 1102, 1103)));
    }

    @Test
    void detailsOfPendingAndSubmittedPoint() throws Exception {
        String point = "{\"planId\":101,\"lineId\":11,\"nodeId\":1102}";
        // Before submission the status field is absent rather than false.
        call("details", point)
                .andExpect(jsonPath("$.data.nodeName").value("1号楼配电箱"))
                .andExpect(jsonPath("$.data.status").doesNotExist());
        submit1102("2", AT_1102, "{\"type\":2,\"content\":\"门锁损坏\",\"files\":[\"a.jpg\",\"b.jpg\"]}");
        call("details", point)
                .andExpect(jsonPath("$.data.status").value(true))
                .andExpect(jsonPath("$.data.recordStatus").value(2))
                .andExpect(jsonPath("$.data.item[0].content").value("门锁损坏"))
                .andExpect(jsonPath("$.data.item[0].files", contains("a.jpg", "b.jpg")));
    }

    @Test
    void scanByCardNumberAndDeviceName() throws Exception {
        // Either the card number or the device name resolves to the same point, 1103.
        call("scan/DEV-1003", "").andExpect(jsonPath("$.data.nodeId").value(1103));
        call("scan/监控主机JK-01", "").andExpect(jsonPath("$.data.cardNum").value("DEV-1003"));
    }

    @Test
    void submitSendsRecordAndOneWorkOrderPerReport() throws Exception {
        // Two reported items must yield one synced record with two arrive entries, a plan lookup
        // for 101, and two report rows.
        submit1102("2", AT_1102, "{\"type\":2,\"content\":\"门锁损坏\"},{\"type\":1,\"content\":\"指示灯不亮\"}")
                .andExpect(jsonPath("$.data").value(true));
        // The table was emptied before the test, so the only record is the one just submitted.
        Long recordId = checkRecordService.list().get(0).getId();
        verify(inspectionRemote).syncInspectionRecord(argThat(r -> r.getId().equals(recordId) && r.getArriveInfo().size() == 2));
        verify(inspectionRemote).getPlan(101L);

        List<CheckReportRecord> reports = checkReportRecordService.list();
        assertEquals(2, reports.size());
        WorkOrdersQuery query = new WorkOrdersQuery();
        query.setProjectId(1);
        query.setPageNum(1);
        // A page size of Long.MAX_VALUE fetches all of project 1's work orders in one page.
        query.setPageSize(Long.MAX_VALUE);
        List<Long> matters = inspectionRemote.queryWorkOrders(query).stream().map(WorkOrder::getMatterId).collect(Collectors.toList());
        // Each report must be marked as submitted (1), and its flow id must equal the matter id of
        // an existing work order.
        reports.forEach(r -> {
            assertEquals(1, r.getWorkOrderSubmitStatus());
            assertTrue(matters.contains(r.getFlowId()), String.valueOf(r.getFlowId()));
        });
    }

    @Test
    void submitAwayFromThePointOrOfAnotherNodeSavesNothing() throws Exception {
        submit1102("0", "\"latitude\":30.2753,\"longitude\":120.1554", "").andExpect(jsonPath("$.code").value(405));
        call("submit", "{\"planId\":101,\"lineId\":11,\"nodeId\":1201,\"recordStatus\":0," + AT_1102 + "}")
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("线路没有对应的点位信息"));
        assertEquals(0, checkRecordService.count());
    }
}
