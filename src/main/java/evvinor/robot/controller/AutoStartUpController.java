/*
 * Opens the database connection once after startup through a scheduled call to
 * editDataBaseService.connect().
 */
package evvinor.robot.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Controller;

import evvinor.robot.server.EditDataBaseService;

@Controller
@EnableScheduling
public class AutoStartUpController {

    @Autowired
    private EditDataBaseService editDataBaseService;

    /**
     * A fixed delay of Long.MAX_VALUE milliseconds lets the first run happen, and the repeat never
     * comes in practice.
     */
    @Scheduled(fixedDelay = Long.MAX_VALUE)
    public void runDataBase() throws Exception {
        this.editDataBaseService.connect();
    }
}
