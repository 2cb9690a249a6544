package cau.agse.hs.utils.files;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Lists the contents of directory trees.
 */
public class Directories {

	/**
	 * Lists all entries below the given directory, at every depth, that are not
	 * directories and pass the filter. Every subdirectory is entered, symbolic
	 * links are not followed.
	 *
	 * @param directory  the directory to list
	 * @param fileFilter the filter the returned paths pass
	 * @return the mutable list of paths
	 * @throws IOException if the tree cannot be read
	 */
	public static List<Path> pathsInDirectory(Path directory, Predicate<Path> fileFilter) throws IOException {
		return pathsInDirectory(directory, fileFilter, (Path path) -> true, false);
	}

	/**
	 * Lists all entries below the given directory, at every depth, that are not
	 * directories and pass the filter.
	 *
	 * @param directory           the directory to list; it is always entered
	 * @param fileFilter          the filter the returned paths pass
	 * @param directoryFilter     only subdirectories passing this filter are
	 *                            entered
	 * @param followSymbolicLinks if true, links to directories are followed
	 * @return the mutable list of paths
	 * @throws IOException if the tree cannot be read
	 */
	public static List<Path> pathsInDirectory(Path directory, Predicate<Path> fileFilter,
			Predicate<Path> directoryFilter, boolean followSymbolicLinks) throws IOException {
		List<Path> result = new ArrayList<>();
		Set<FileVisitOption> options = followSymbolicLinks ? EnumSet.of(FileVisitOption.FOLLOW_LINKS)
				: EnumSet.noneOf(FileVisitOption.class);
		Files.walkFileTree(directory, options, Integer.MAX_VALUE, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
				return dir.equals(directory) || directoryFilter.test(dir) ? FileVisitResult.CONTINUE
						: FileVisitResult.SKIP_SUBTREE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
				if (fileFilter.test(file)) {
					result.add(file);
				}
				return FileVisitResult.CONTINUE;
			}
		});
		return result;
	}
}
