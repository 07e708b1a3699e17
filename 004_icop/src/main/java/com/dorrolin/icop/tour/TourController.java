/*
 * Tracks whether the current user has already seen the guided tour, using rows in table pt_tour
 * keyed by user id. A GET answers true while the user has no row, and a POST records a row, so
 * after any successful POST the GET answers false for that user.
 */
package com.dorrolin.icop.tour;

import com.galnovex.iuap.context.InvocationInfoProxy;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("tour")
public class TourController {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    public boolean showTour() {
        String userid = InvocationInfoProxy.getUserid();
        String sql = "select id from pt_tour t where t.user_id = ?";
        // Only whether any row exists matters; the selected ids themselves are discarded.
        List<Map<String, Object>> maps = jdbcTemplate.queryForList(sql, new Object[]{userid});
        return maps.isEmpty();
    }

    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    @Transactional
    public ResponseEntity<Integer> insertTour() {
        String sql = "insert into pt_tour(user_id) values(?)";
        // The user id comes from the invocation context, and the affected row count is sent back
        // as the body with status 200.
        int update = jdbcTemplate.update(sql, new Object[]{InvocationInfoProxy.getUserid()});
        return new ResponseEntity(update, HttpStatus.OK);
    }
}
