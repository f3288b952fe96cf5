/*
 * Exercises the record service's paging and lookup against the real database. It covers filtering
 * by inspector id and by status, sorting on a named field with the direction in either letter
 * case, page offsets, rejection of an unknown direction, and the error for a missing id. Each
 * paging test clears the table first and saves its rows through the service.
 */
package com.ralveza.inspection.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralveza.inspection.entity.CheckRecord;
import com.ralveza.inspection.exception.CommonException;
import com.ralveza.inspection.model.param.CheckRecordPageParam;

import java.util.Date;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class CheckRecordServiceTest {

    @Autowired
    private ICheckRecordService checkRecordService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void pageFiltersAndSortsByInspTime() {
        jdbcTemplate.update("DELETE FROM inspection_check_record");
        long now = System.currentTimeMillis();
        // Inspector 7 owns A, C and D, and inspector 8 owns B; the time offsets make the
        // descending inspTime order C, A, D.
        save(7L, "A", new Date(now - 3000));
        save(8L, "B", new Date(now - 2000));
        save(7L, "C", new Date(now - 1000));
        save(7L, "D", new Date(now - 5000));

        CheckRecordPageParam param = new CheckRecordPageParam();
        param.setInsEmpId(7L);
        param.setSortField("inspTime");
        param.setSortOrder("desc");
        param.setSize(2L);
        Page<CheckRecord> page = checkRecordService.page(param);
        // Total counts all three matching rows, while size 2 returns only the first page, C then
        // A.
        assertEquals(3, page.getTotal());
        assertEquals("C,A", page.getRecords().stream().map(CheckRecord::getNodeName).collect(Collectors.joining(",")));

        // Upper-case ASC is accepted; ascending order is D, A, C, so page 2 of size 2 holds only
        // C.
        param.setSortOrder("ASC");
        param.setCurrent(2L);
        page = checkRecordService.page(param);
        assertEquals("C", page.getRecords().stream().map(CheckRecord::getNodeName).collect(Collectors.joining(",")));

        param.setSortOrder("random");
        // An unrecognised direction such as "random" raises CommonException.
        assertThrows(CommonException.class, () -> checkRecordService.page(param));
    }

    @Test
    void pageKeepsOnlyTheGivenStatus() {
        jdbcTemplate.update("DELETE FROM inspection_check_record");
        save(7L, "A", new Date());
        save(7L, "B", new Date());
        // The SQL IF gives B status 2 and A status 0, so filtering on 2 must leave only B.
        jdbcTemplate.update("UPDATE inspection_check_record SET status = IF(node_name = 'B', 2, 0)");

        CheckRecordPageParam param = new CheckRecordPageParam();
        param.setStatus(2);
        assertEquals("B", checkRecordService.page(param).getRecords().stream().map(CheckRecord::getNodeName).collect(Collectors.joining(",")));
    }

    @Test
    void queryEntityOfUnknownIdNamesTheId() {
        // The message must include the requested id, so a failed lookup can be traced.
        CommonException e = assertThrows(CommonException.class, () -> checkRecordService.queryEntity(987654321L));
        assertTrue(e.getMsg().contains("987654321"), e.getMsg());
    }

    /**
     * Sets only the fields the paging tests filter, sort or read, plus the delete flag.
     */
    private void save(Long insEmpId, String nodeName, Date inspTime) {
        CheckRecord record = new CheckRecord();
        record.setInsEmpId(insEmpId);
        record.setNodeName(nodeName);
        record.setInspTime(inspTime);
        record.setDeleteFlag("NOT_DELETE");
        checkRecordService.save(record);
    }
}
