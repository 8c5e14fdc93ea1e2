/*
 * Builds a flat answer order in one pass over a two-level list of sections, and leaves the list
 * passed in unchanged.
 */
package question;

import com.garrotec.lyjy.ui.main.qb.model.ExamBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Turns a paper's sections into the questions in the order they are answered: sections by type
 * (single choice first, material last), each section's questions in their own order, and a
 * material question replaced by its sub-questions.
 */
public class QuestionSorter {

    public static List<ExamBean> sort(List<ExamBean> sections) {
        // The sort works on a copy, so the caller's list keeps its order. List.sort is stable, so
        // sections of the same type keep the order they were given in.
        List<ExamBean> ordered = new ArrayList<>(sections);
        ordered.sort(Comparator.comparingInt(ExamBean::getType));
        List<ExamBean> questions = new ArrayList<>();
        for (ExamBean section : ordered) {
            // A section without children contributes nothing, and no placeholder is added.
            if (section.getChildren() == null) {
                continue;
            }
            for (ExamBean question : section.getChildren()) {
                // Type 6 sections are expanded. A question there with three sub-questions adds
                // those three in its place. One with null children is added itself, as questions
                // of every other type are.
                if (section.getType() == 6 && question.getChildren() != null) {
                    questions.addAll(question.getChildren());
                } else {
                    questions.add(question);
                }
            }
        }
        return questions;
    }
}
