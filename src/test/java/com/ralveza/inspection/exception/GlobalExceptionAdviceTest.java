/*
 * Checks three request failures: a missing required parameter, GET on an endpoint the other tests
 * reach by POST, and an unknown path. Each must be answered as JSON carrying the ERROR405 code and
 * a message that names the cause.
 */
package com.ralveza.inspection.exception;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralveza.inspection.enums.CommonExceptionEnum;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class GlobalExceptionAdviceTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void missingParameterWrongMethodAndUnknownPathAnswerError405() throws Exception {
        // The code is read from the enum, so the test follows any change to its value.
        int code = CommonExceptionEnum.ERROR405.getCode();
        mockMvc.perform(get("/api/file/inspection/download"))
                .andExpect(jsonPath("$.code").value(code))
                .andExpect(jsonPath("$.msg").value("缺少必要的请求参数: file"));
        mockMvc.perform(get("/api/inspection/points/pages"))
                .andExpect(jsonPath("$.code").value(code))
                .andExpect(jsonPath("$.msg").value(org.hamcrest.Matchers.startsWith("不支持当前请求方法")));
        // An unknown path must still produce the JSON error body, and its message must contain the
        // requested path.
        mockMvc.perform(get("/api/nothing"))
                .andExpect(jsonPath("$.code").value(code))
                .andExpect(jsonPath("$.msg").value(org.hamcrest.Matchers.containsString("/api/nothing")));
    }
}
